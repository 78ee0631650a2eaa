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

    /** The stand-in's one world is the overworld. */
    public class_5321<class_1937> method_27983() {
        return class_5321.method_29179(class_7924.field_41223, class_2960.method_60656("overworld"));
    }
}
