// Stand-in for Minecraft's ServerWorld: the stand-in server's one world.
package net.minecraft;

import java.util.List;
import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
    public class_3218(MinecraftServer server) {
        super(server);
    }

    public MinecraftServer method_8503() {
        return server;
    }

    private final class_26 persistentStates = new class_26(server);
    private final class_5819 random = class_5819.method_43047();
    private long time = class_26.savedTime();

    public class_26 method_17983() {
        return persistentStates;
    }

    public long method_8510() {
        return time;
    }

    public class_5819 method_8409() {
        return random;
    }

    /** One world tick: the time moves on. */
    public void tick() {
        time++;
    }

    /** Writes the world's time and its changed persistent states to the stand-in's save. */
    public void save() {
        class_26.saveTime(time);
        persistentStates.method_17923();
    }

    public class_3218(MinecraftServer server, class_5321<class_1937> key) {
        super(server, key);
    }

    /** The players who are in this world. */
    public List<class_3222> method_18456() {
        return server.method_3760().method_14571().stream().filter(player -> player.method_51469() == this).toList();
    }
}
