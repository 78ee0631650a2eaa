// Stand-in for Minecraft's ClickableWidget: a box on a screen with a message.
package net.minecraft;

public abstract class class_339 implements class_364, class_4068, class_6379 {
    private int x;
    private int y;
    protected int field_22758;
    protected int field_22759;
    private class_2561 message;
    protected boolean field_22762;
    public boolean field_22763 = true;
    public boolean field_22764 = true;

    protected class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.field_22758 = width;
        this.field_22759 = height;
        this.message = message;
    }

    public int method_46426() {
        return x;
    }

    public int method_46427() {
        return y;
    }

    public int method_25368() {
        return field_22758;
    }

    public int method_25364() {
        return field_22759;
    }

    public class_2561 method_25369() {
        return message;
    }

    public boolean method_49606() {
        return field_22762;
    }

    protected boolean method_25361(double mouseX, double mouseY) {
        return field_22764 && mouseX >= x && mouseY >= y && mouseX < x + field_22758 && mouseY < y + field_22759;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        if (field_22764) {
            field_22762 = method_25361(mouseX, mouseY);
            method_48579(context, mouseX, mouseY, delta);
        }
    }

    protected abstract void method_48579(class_332 context, int mouseX, int mouseY, float delta);

    public void method_25348(double mouseX, double mouseY) {
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (field_22763 && button == 0 && method_25361(mouseX, mouseY)) {
            method_25348(mouseX, mouseY);
            return true;
        }
        return false;
    }

    /** The stand-in plays no sound. */
    public void method_25354(class_1144 soundManager) {
    }

    private boolean focused;

    @Override
    public void method_25365(boolean focused) {
        this.focused = focused;
    }

    @Override
    public boolean method_25370() {
        return focused;
    }
}
