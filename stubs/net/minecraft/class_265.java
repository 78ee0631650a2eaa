// Stand-in for Minecraft's VoxelShape: a set of boxes (minX, minY, minZ, maxX, maxY, maxZ) in block units.
package net.minecraft;

import java.util.List;

public class class_265 {
    final List<double[]> boxes;

    class_265(List<double[]> boxes) {
        this.boxes = boxes;
    }

    public void method_1089(class_259.class_262 consumer) {
        for (double[] box : boxes) {
            consumer.consume(box[0], box[1], box[2], box[3], box[4], box[5]);
        }
    }

    public class_265 method_1096(double x, double y, double z) {
        return new class_265(boxes.stream()
                .map(b -> new double[] {b[0] + x, b[1] + y, b[2] + z, b[3] + x, b[4] + y, b[5] + z}).toList());
    }
}
