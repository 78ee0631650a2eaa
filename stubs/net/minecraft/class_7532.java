// Stand-in for Minecraft's PlayerSkinDrawer: draws a player's face from their skin texture.
package net.minecraft;

public final class class_7532 {
    private class_7532() {
    }

    public static void method_52722(class_332 context, class_8685 skin, int x, int y, int size) {
        context.method_25290(skin.comp_1628(), x, y, 8.0F, 8.0F, size, size, 64, 64);
    }
}
