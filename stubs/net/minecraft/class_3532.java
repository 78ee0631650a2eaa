// Stand-in for Minecraft's MathHelper.
package net.minecraft;

public final class class_3532 {
    /** The int the way from start to end: start + floor(delta * (end - start)). */
    public static int method_48781(float delta, int start, int end) {
        return start + (int) Math.floor(delta * (end - start));
    }
}
