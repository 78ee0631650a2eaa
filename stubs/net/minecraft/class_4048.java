// Stand-in for Minecraft's EntityDimensions: an entity's width and height.
package net.minecraft;

public class class_4048 {
    private final float width;
    private final float height;
    private final boolean fixed;

    private class_4048(float width, float height, boolean fixed) {
        this.width = width;
        this.height = height;
        this.fixed = fixed;
    }

    public static class_4048 method_18385(float width, float height) {
        return new class_4048(width, height, false);
    }
}
