// Stand-in for Minecraft's World.
package net.minecraft;

import java.util.function.Predicate;
import java.util.List;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.MinecraftServer;

public abstract class class_1937 implements class_1936 {
    protected final MinecraftServer server;

    protected class_1937(MinecraftServer server) {
        this.server = server;
    }

    public class_1928 method_8450() {
        return server.method_3767();
    }

    public static final class_5321<class_1937> field_25179 = class_5321.method_29179(class_7924.field_41223, class_2960.method_60656("overworld"));
    public static final class_5321<class_1937> field_25180 = class_5321.method_29179(class_7924.field_41223, class_2960.method_60656("the_nether"));
    public static final class_5321<class_1937> field_25181 = class_5321.method_29179(class_7924.field_41223, class_2960.method_60656("the_end"));
    private class_5321<class_1937> key = field_25179;
    /** The blocks set in this world; a cell not in it holds air. */
    public Map<class_2338, class_2680> blocks = new HashMap<>();

    protected class_1937(MinecraftServer server, class_5321<class_1937> key) {
        this(server);
        this.key = key;
    }

    public class_5321<class_1937> method_27983() {
        return key;
    }

    /** The block at a place; air where no block is set. */
    @Override
    public class_2680 method_8320(class_2338 pos) {
        return blocks.getOrDefault(pos, class_2246.field_10124.method_9564());
    }

    public boolean method_8501(class_2338 pos, class_2680 state) {
        return method_8652(pos, state, 3);
    }

    public final java.util.List<class_1297> entities = new java.util.ArrayList<>();
    public boolean field_9236;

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

    public boolean method_8608() {
        return field_9236;
    }

    /** The entities of a kind that are in the world, stand in the box and pass the test. */
    public <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> predicate) {
        List<T> found = new ArrayList<>();
        for (class_1297 entity : entities) {
            if (type.isInstance(entity) && !entity.method_31481() && box.method_1006(entity.method_19538())
                    && predicate.test(type.cast(entity))) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }

    /** The stand-in plays no sound. */
    public void method_43128(class_1657 except, double x, double y, double z, class_3414 sound, class_3419 category, float volume,
            float pitch) {
    }
}
