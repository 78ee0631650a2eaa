// Stand-in for Minecraft's MatrixStack.Entry: the transform on top of the stack.
package net.minecraft;

import org.joml.Matrix4f;

public class class_4665 {
    private final Matrix4f positionMatrix;

    public class_4665(Matrix4f positionMatrix) {
        this.positionMatrix = positionMatrix;
    }

    public Matrix4f method_23761() {
        return positionMatrix;
    }
}
