// Stand-in for Minecraft's ServerWorld: the stand-in server's one world.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
    public class_3218(MinecraftServer server) {
        super(server);
    }

    public MinecraftServer method_8503() {
        return server;
    }

    public class_3218(MinecraftServer server, class_5321<class_1937> key) {
        super(server, key);
    }
}
