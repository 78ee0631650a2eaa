// Stand-in for Minecraft's HandledScreen: the screen of a menu. It draws its background, widgets and the
// items in its slots, knows the slot under the mouse, and sends slot clicks to the menu on both sides.
package net.minecraft;

public abstract class class_465<T extends class_1703> extends class_437 {
    protected int field_2792 = 176;
    protected int field_2779 = 166;
    protected int field_25267 = 8;
    protected int field_25268 = 6;
    protected int field_25269 = 8;
    protected int field_25270;
    protected int field_2776;
    protected int field_2800;
    protected final T field_2797;
    protected final class_2561 field_29347 = class_2561.method_43471("container.inventory");
    protected class_1735 field_2787;

    protected class_465(T handler, class_1661 inventory, class_2561 title) {
        super(title);
        this.field_2797 = handler;
        this.field_25270 = field_2779 - 94;
    }

    @Override
    protected void method_25426() {
        field_2776 = (field_22789 - field_2792) / 2;
        field_2800 = (field_22790 - field_2779) / 2;
    }

    protected abstract void method_2389(class_332 context, float delta, int mouseX, int mouseY);

    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25420(context, mouseX, mouseY, delta);
        method_2389(context, delta, mouseX, mouseY);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        method_25420(context, mouseX, mouseY, delta);
        super.method_25394(context, mouseX, mouseY, delta);
        context.method_51448().method_22903();
        context.method_51448().method_46416(field_2776, field_2800, 0);
        field_2787 = null;
        for (class_1735 slot : field_2797.slots) {
            method_2385(context, slot);
            if (over(slot, mouseX, mouseY)) {
                field_2787 = slot;
            }
        }
        method_2388(context, mouseX, mouseY);
        context.method_51448().method_22909();
    }

    protected void method_2385(class_332 context, class_1735 slot) {
        context.method_51427(slot.method_7677(), slot.field_7873, slot.field_7872);
    }

    protected void method_2388(class_332 context, int mouseX, int mouseY) {
        context.method_51439(field_22793, field_22785, field_25267, field_25268, 0x404040, false);
        context.method_51439(field_22793, field_29347, field_25269, field_25270, 0x404040, false);
    }

    protected void method_2380(class_332 context, int x, int y) {
        if (field_2787 != null && field_2787.method_7681()) {
            context.method_51446(field_22793, field_2787.method_7677(), x, y);
        }
    }

    /** Clicks the slot in the client's copy of the menu, then sends the click to the server's. */
    protected void method_2383(class_1735 slot, int slotId, int button, class_1713 actionType) {
        if (slot != null) {
            slotId = slot.field_7874;
        }
        class_746 player = field_22787.field_1724;
        field_2797.method_7593(slotId, button, actionType, player);
        player.field_3944.clickSlot(field_2797.field_7763, slotId, button, actionType);
    }

    /** A click the widgets don't take goes to the slot under the mouse. */
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (super.method_25402(mouseX, mouseY, button)) {
            return true;
        }
        for (class_1735 slot : field_2797.slots) {
            if (over(slot, mouseX, mouseY)) {
                method_2383(slot, slot.field_7874, button, class_1713.field_7790);
                return true;
            }
        }
        return false;
    }

    private boolean over(class_1735 slot, double mouseX, double mouseY) {
        double x = mouseX - field_2776;
        double y = mouseY - field_2800;
        return x >= slot.field_7873 - 1 && x < slot.field_7873 + 17 && y >= slot.field_7872 - 1 && y < slot.field_7872 + 17;
    }

    @Override
    public void method_25419() {
        field_22787.field_1724.field_3944.closeScreen();
        field_22787.field_1724.field_7512 = field_22787.field_1724.field_7498;
        super.method_25419();
    }

    @Override
    public void method_25432() {
        field_2797.method_7595(field_22787.field_1724);
    }
}
