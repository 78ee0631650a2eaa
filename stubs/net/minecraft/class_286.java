// Stand-in for Minecraft's BufferRenderer: draws a built shape; the stand-in draws nothing.
package net.minecraft;

public final class class_286 {
    public static void method_43433(Object builtBuffer) {
    }
}
