// Stand-in for Minecraft's ServerPlayNetworkHandler: the server's connection to one player.
package net.minecraft;

public class class_3244 {
    public final class_3222 field_14140;

    public class_3244(class_3222 player) {
        this.field_14140 = player;
    }

    public class_3222 method_32311() {
        return field_14140;
    }

    public void method_14363(double x, double y, double z, float yaw, float pitch) {
        field_14140.method_5808(x, y, z, yaw, pitch);
    }
}
