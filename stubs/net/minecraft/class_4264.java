// Stand-in for Minecraft's PressableWidget: a widget that is pressed by a click.
package net.minecraft;

public abstract class class_4264 extends class_339 {
    protected class_4264(int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
    }

    public abstract void method_25306();

    @Override
    public void method_25348(double mouseX, double mouseY) {
        method_25306();
    }

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        method_48589(context, null, 0xFFFFFF);
    }

    public void method_48589(class_332 context, class_327 textRenderer, int color) {
        // Text goes at the top-left corner; the game centres and scrolls it.
        context.method_51439(textRenderer, method_25369(), method_46426(), method_46427(), color, true);
    }
}
