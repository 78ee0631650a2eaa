// Stand-in for sgui's SimpleGui: a server-side container screen of elements; the host prints it and clicks its
// slots for the player.
package eu.pb4.sgui.api.gui;

import eu.pb4.sgui.api.ClickType;
import eu.pb4.sgui.api.GuiHelpers;
import eu.pb4.sgui.api.elements.GuiElement;
import net.minecraft.class_1713;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3917;

public class SimpleGui {
    private final class_3222 player;
    private final GuiElement[] slots;
    private class_2561 title = class_2561.method_43473();

    public SimpleGui(class_3917<?> type, class_3222 player, boolean manipulatePlayerSlots) {
        this.player = player;
        this.slots = new GuiElement[type.slots()];
    }

    public void setTitle(class_2561 title) {
        this.title = title;
    }

    public class_2561 getTitle() {
        return title;
    }

    public int getVirtualSize() {
        return slots.length;
    }

    public void setSlot(int index, GuiElement element) {
        slots[index] = element;
    }

    public GuiElement getSlot(int index) {
        return slots[index];
    }

    public boolean open() {
        GuiHelpers.setCurrentGui(player, this);
        return true;
    }

    public void close() {
        if (GuiHelpers.getCurrentGui(player) == this) {
            GuiHelpers.setCurrentGui(player, null);
        }
    }

    /** A left click on a slot, as the player's client sends it. */
    public void click(int index) {
        GuiElement element = slots[index];
        if (element != null) {
            element.getGuiCallback().click(index, ClickType.MOUSE_LEFT, class_1713.field_7790, this);
        }
    }
}
