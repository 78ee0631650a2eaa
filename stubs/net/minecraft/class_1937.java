// Stand-in for Minecraft's World.
package net.minecraft;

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
}
