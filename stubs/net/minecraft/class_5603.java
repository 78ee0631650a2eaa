// Stand-in for Minecraft's ModelTransform: a part's pivot and rotation (radians).
package net.minecraft;

public final class class_5603 {
    final float pivotX;
    final float pivotY;
    final float pivotZ;
    final float pitch;
    final float yaw;
    final float roll;

    private class_5603(float pivotX, float pivotY, float pivotZ, float pitch, float yaw, float roll) {
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        this.pivotZ = pivotZ;
        this.pitch = pitch;
        this.yaw = yaw;
        this.roll = roll;
    }

    public static class_5603 method_32090(float pivotX, float pivotY, float pivotZ) {
        return method_32091(pivotX, pivotY, pivotZ, 0, 0, 0);
    }

    public static class_5603 method_32091(float pivotX, float pivotY, float pivotZ, float pitch, float yaw, float roll) {
        return new class_5603(pivotX, pivotY, pivotZ, pitch, yaw, roll);
    }
}
