// Stand-in for Minecraft's ServerPlayerEntity: messages to it print as "[to NAME] text".
package net.minecraft;

import java.util.UUID;

import host.Host;
import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    public final class_3244 field_13987;
    private final MinecraftServer server;
    public int permissionLevel;

    public class_3222(MinecraftServer server, String name, UUID uuid) {
        super(name, uuid);
        this.server = server;
        this.field_13987 = new class_3244(this);
    }

    public MinecraftServer method_5682() {
        return server;
    }

    public void method_7353(class_2561 message, boolean overlay) {
        Host.tell(this, message);
    }

    public void method_43496(class_2561 message) {
        method_7353(message, false);
    }

    private class_3218 world;

    public class_1937 method_37908() {
        return world != null ? world : server.method_30002();
    }

    public void method_14251(class_3218 world, double x, double y, double z, float yaw, float pitch) {
        this.world = world;
        method_5808(x, y, z, yaw, pitch);
    }

    public class_2168 method_5671() {
        return new class_2168(server, this, permissionLevel);
    }
}
