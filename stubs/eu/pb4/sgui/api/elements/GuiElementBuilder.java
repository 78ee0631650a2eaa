// Stand-in for sgui's GuiElementBuilder: builds a slot's element from a stack, a name, lore and a callback.
package eu.pb4.sgui.api.elements;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_9290;
import net.minecraft.class_9334;

public class GuiElementBuilder {
    private final class_1799 item;
    private final List<class_2561> lore = new ArrayList<>();
    private boolean tooltip = true;
    private GuiElement.ClickCallback callback = (index, type, action, gui) -> {
    };

    private GuiElementBuilder(class_1799 item) {
        this.item = item.method_7972();
    }

    public static GuiElementBuilder from(class_1799 item) {
        return new GuiElementBuilder(item);
    }

    public GuiElementBuilder hideTooltip() {
        this.tooltip = false;
        return this;
    }

    /** Hides the tooltip lines the item adds itself; the stand-in's items add none it shows. */
    public GuiElementBuilder hideDefaultTooltip() {
        return this;
    }

    public GuiElementBuilder setName(class_2561 name) {
        item.method_57379(class_9334.field_49631, name);
        return this;
    }

    public GuiElementBuilder addLoreLine(class_2561 line) {
        lore.add(line);
        return this;
    }

    public GuiElementBuilder setCallback(GuiElement.ClickCallback callback) {
        this.callback = callback;
        return this;
    }

    public GuiElement build() {
        if (!lore.isEmpty()) {
            item.method_57379(class_9334.field_49632, new class_9290(List.copyOf(lore)));
        }
        return new GuiElement(item, tooltip, callback);
    }
}
