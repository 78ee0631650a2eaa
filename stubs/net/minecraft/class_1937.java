// Stand-in for Minecraft's World.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public abstract class class_1937 {
    protected final MinecraftServer server;

    protected class_1937(MinecraftServer server) {
        this.server = server;
    }

    public class_1928 method_8450() {
        return server.method_3767();
    }

    public boolean method_8608() {
        return false;
    }
}
