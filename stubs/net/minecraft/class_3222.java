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

    @Override
    public class_3218 method_37908() {
        return server.method_30002();
    }
}
