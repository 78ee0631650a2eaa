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

    /** Particles show nothing here; the count that would have been sent. */
    public <T extends class_2394> int method_14199(T particle, double x, double y, double z, int count, double deltaX,
            double deltaY, double deltaZ, double speed) {
        return count;
    }
}
