// Stand-in for Minecraft's Vec3d: a point or direction in the world.
package net.minecraft;

/**
 * Lacks equals, so same-coordinate points compare unequal, unlike Minecraft's Vec3d, which
 * compares coordinates.
 */
public class class_243 {
    public final double field_1352;
    public final double field_1351;
    public final double field_1350;

    public class_243(double x, double y, double z) {
        this.field_1352 = x;
        this.field_1351 = y;
        this.field_1350 = z;
    }

    public double method_1022(class_243 other) {
        double dx = field_1352 - other.field_1352;
        double dy = field_1351 - other.field_1351;
        double dz = field_1350 - other.field_1350;
        return Math.sqrt(dx * dx + dy * dy + dz * dz);
    }

    @Override
    public String toString() {
        return "(" + field_1352 + ", " + field_1351 + ", " + field_1350 + ")";
    }

    public class_243 method_1031(double x, double y, double z) {
        return new class_243(field_1352 + x, field_1351 + y, field_1350 + z);
    }

    public double method_1025(class_243 other) {
        double dx = field_1352 - other.field_1352;
        double dy = field_1351 - other.field_1351;
        double dz = field_1350 - other.field_1350;
        return dx * dx + dy * dy + dz * dz;
    }
}
