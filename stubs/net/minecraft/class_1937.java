// Stand-in for Minecraft's World.
package net.minecraft;

import java.util.function.Predicate;
import java.util.List;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.MinecraftServer;

public abstract class class_1937 {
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
    private final Map<class_2338, class_2680> blocks = new HashMap<>();

    protected class_1937(MinecraftServer server, class_5321<class_1937> key) {
        this(server);
        this.key = key;
    }

    public class_5321<class_1937> method_27983() {
        return key;
    }

    /** The block at a place; null is air, as the stand-in world holds only the blocks set in it. */
    public class_2680 method_8320(class_2338 pos) {
        return blocks.get(pos);
    }

    public boolean method_8501(class_2338 pos, class_2680 state) {
        blocks.put(pos, state);
        return true;
    }

    private final List<class_1297> entities = new ArrayList<>();

    public boolean method_8649(class_1297 entity) {
        entities.add(entity);
        return true;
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
