// Stand-in for Minecraft's VoxelShapes: builds shapes as lists of boxes.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds shapes as plain lists of boxes; a union only appends one list to the other and keeps
 * overlapping boxes, where Minecraft merges shapes into one.
 */
public final class class_259 {
    public static class_265 method_1073() {
        return new class_265(List.of());
    }

    public static class_265 method_1077() {
        return method_1081(0, 0, 0, 1, 1, 1);
    }

    public static class_265 method_1081(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
        return new class_265(List.<double[]>of(new double[] {minX, minY, minZ, maxX, maxY, maxZ}));
    }

    public static class_265 method_1084(class_265 first, class_265 second) {
        List<double[]> boxes = new ArrayList<>(first.boxes);
        boxes.addAll(second.boxes);
        return new class_265(boxes);
    }

    public static class_265 method_17786(class_265 first, class_265... others) {
        class_265 shape = first;
        for (class_265 other : others) {
            shape = method_1084(shape, other);
        }
        return shape;
    }

    @FunctionalInterface
    public interface class_262 {
        void consume(double minX, double minY, double minZ, double maxX, double maxY, double maxZ);
    }
}
