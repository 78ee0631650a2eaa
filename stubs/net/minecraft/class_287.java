// Stand-in for Minecraft's BufferBuilder: takes vertices (their place, texture corner and colour) and keeps
// none, as the stand-in draws nothing.
package net.minecraft;

import org.joml.Matrix4f;

public class class_287 {
    public class_287 method_22918(Matrix4f matrix, float x, float y, float z) {
        return this;
    }

    public class_287 method_22913(float u, float v) {
        return this;
    }

    public class_287 method_1336(int red, int green, int blue, int alpha) {
        return this;
    }

    /** The built shape. */
    public Object method_60800() {
        return null;
    }
}
