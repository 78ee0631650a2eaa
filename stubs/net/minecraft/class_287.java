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
}
