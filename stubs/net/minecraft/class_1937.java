// Stand-in for Minecraft's World.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public abstract class class_1937 implements class_1936 {
    protected final MinecraftServer server;

    protected class_1937(MinecraftServer server) {
        this.server = server;
    }

    public class_1928 method_8450() {
        return server.method_3767();
    }

    /** The blocks set in this world; a cell not in it holds air. */
    public java.util.Map<class_2338, class_2680> blocks = new java.util.HashMap<>();
    public final java.util.List<class_1297> entities = new java.util.ArrayList<>();
    public boolean field_9236;

    @Override
    public class_2680 method_8320(class_2338 pos) {
        return blocks.getOrDefault(pos, class_2246.field_10124.method_9564());
    }

    /** Sets the state; false if the cell already held it. */
    public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        class_2680 old = state.method_27852(class_2246.field_10124) ? blocks.remove(pos) : blocks.put(pos, state);
        return !state.equals(old == null ? class_2246.field_10124.method_9564() : old);
    }

    public boolean method_8650(class_2338 pos, boolean move) {
        return method_8652(pos, class_2246.field_10124.method_9564(), 3);
    }

    /** World events (sounds and particles of breaking) show nothing here. */
    public void method_8444(class_1657 player, int eventId, class_2338 pos, int data) {
    }

    /** Sounds play nothing here. */
    public void method_60511(class_1657 source, double x, double y, double z, class_6880<class_3414> sound, class_3419 category, float volume, float pitch) {
    }

    public boolean method_8649(class_1297 entity) {
        return entities.add(entity);
    }
}
