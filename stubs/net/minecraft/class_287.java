// Stand-in for Minecraft's BufferBuilder: keeps each vertex (its place through the matrix, colour and texture place).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public class class_287 implements class_4588 {
    private final class_293.class_5596 drawMode;
    private final List<float[]> vertices = new ArrayList<>();

    public class_287(class_293.class_5596 drawMode) {
        this.drawMode = drawMode;
    }

    public class_287 method_22918(Matrix4f matrix, float x, float y, float z) {
        Vector3f place = matrix.transformPosition(new Vector3f(x, y, z));
        vertices.add(new float[] {place.x, place.y, place.z, 1, 1, 1, 1, 0, 0});
        return this;
    }

    public class_287 method_22915(float red, float green, float blue, float alpha) {
        float[] vertex = vertices.get(vertices.size() - 1);
        vertex[3] = red;
        vertex[4] = green;
        vertex[5] = blue;
        vertex[6] = alpha;
        return this;
    }

    public class_287 method_22913(float u, float v) {
        float[] vertex = vertices.get(vertices.size() - 1);
        vertex[7] = u;
        vertex[8] = v;
        return this;
    }

    /** The vertices built, or null when there are none. */
    public class_9801 method_60794() {
        return vertices.isEmpty() ? null : new class_9801(drawMode, vertices);
    }

    /** A colour of 0-255 parts: kept as 0-1 parts, as the float form keeps it. */
    public class_287 method_1336(int red, int green, int blue, int alpha) {
        return method_22915(red / 255f, green / 255f, blue / 255f, alpha / 255f);
    }

    /** The vertices built; the game fails on an empty buffer. */
    public class_9801 method_60800() {
        class_9801 built = method_60794();
        if (built == null) {
            throw new IllegalStateException("BufferBuilder was empty");
        }
        return built;
    }
}
