// Stand-in for Minecraft's MatrixStack: a stack of transforms, so that drawn places are known.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public class class_4587 {
    private final Deque<Matrix4f> stack = new ArrayDeque<>();

    public class_4587() {
        stack.push(new Matrix4f());
    }

    public void method_22903() {
        stack.push(new Matrix4f(stack.peek()));
    }

    public void method_22909() {
        stack.pop();
    }

    public void method_46416(float x, float y, float z) {
        stack.peek().translate(x, y, z);
    }

    public void method_22905(float x, float y, float z) {
        stack.peek().scale(x, y, z);
    }

    /** Where a point drawn now lands on the screen. */
    public int[] place(float x, float y) {
        Vector3f point = stack.peek().transformPosition(new Vector3f(x, y, 0));
        return new int[] {Math.round(point.x), Math.round(point.y)};
    }

    public void method_22904(double x, double y, double z) {
        stack.peek().translate((float) x, (float) y, (float) z);
    }

    public void method_22907(org.joml.Quaternionf rotation) {
        stack.peek().rotate(rotation);
    }

    public class_4665 method_23760() {
        return new class_4665(stack.peek());
    }
}
