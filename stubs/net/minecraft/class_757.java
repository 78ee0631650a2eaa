// Stand-in for Minecraft's GameRenderer: the stand-in renderer has no shader programs.
package net.minecraft;

public final class class_757 {
    public static Object method_34543() {
        return null;
    }

    public static Object method_34542() {
        return null;
    }
}
