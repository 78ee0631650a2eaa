// Stand-in for Minecraft's Element: something on a screen that takes mouse and key input.
package net.minecraft;

public interface class_364 {
    default boolean method_25402(double mouseX, double mouseY, int button) {
        return false;
    }

    default boolean method_25404(int keyCode, int scanCode, int modifiers) {
        return false;
    }

    default boolean method_16803(int keyCode, int scanCode, int modifiers) {
        return false;
    }

    default boolean method_25400(char chr, int modifiers) {
        return false;
    }

    default boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        return false;
    }

    /**
     * Focus is ignored and reads false; the game's Element leaves both abstract.
     */
    default void method_25365(boolean focused) {
    }

    default boolean method_25370() {
        return false;
    }
}
