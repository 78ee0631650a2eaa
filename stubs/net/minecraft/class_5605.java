// Stand-in for Minecraft's Dilation: how much a cuboid is grown on each side.
package net.minecraft;

public class class_5605 {
    private final float radius;

    public class_5605(float radius) {
        this.radius = radius;
    }
}
