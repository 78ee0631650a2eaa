// Stand-in for sgui's GuiElement: a slot's stack, whether it shows a tooltip, and what a click on it does.
package eu.pb4.sgui.api.elements;

import eu.pb4.sgui.api.ClickType;
import eu.pb4.sgui.api.gui.SimpleGui;
import net.minecraft.class_1713;
import net.minecraft.class_1799;

public class GuiElement {
    private final class_1799 item;
    private final boolean tooltip;
    private final ClickCallback callback;

    public GuiElement(class_1799 item, boolean tooltip, ClickCallback callback) {
        this.item = item;
        this.tooltip = tooltip;
        this.callback = callback;
    }

    public class_1799 getItemStack() {
        return item;
    }

    public boolean showsTooltip() {
        return tooltip;
    }

    public ClickCallback getGuiCallback() {
        return callback;
    }

    public interface ClickCallback {
        void click(int index, ClickType type, class_1713 action, SimpleGui gui);
    }
}
