// Stand-in for Minecraft's PersistentStateManager: a world's persistent states by id. The stand-in's save (the
// world folder) is a copy of each saved compound in memory, kept for the next server of the same run.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.MinecraftServer;

public class class_26 {
    private static final Map<String, class_2487> SAVED = new HashMap<>();
    private static long savedTime;
    private final Map<String, class_18> loaded = new HashMap<>();
    private final MinecraftServer server;

    public class_26(MinecraftServer server) {
        this.server = server;
    }

    /** The loaded state, else the saved one read back, else a new one. */
    @SuppressWarnings("unchecked")
    public <T extends class_18> T method_17924(class_18.class_8645<T> type, String id) {
        return (T) loaded.computeIfAbsent(id, key -> {
            class_2487 saved = SAVED.get(key);
            return saved != null ? type.comp_1964().apply(saved.method_10553(), server.method_30611()) : type.comp_1963().get();
        });
    }

    /** Saves each dirty state. */
    public void method_17923() {
        loaded.forEach((id, state) -> {
            if (state.method_79()) {
                SAVED.put(id, state.method_75(new class_2487(), server.method_30611()).method_10553());
                state.method_78(false);
            }
        });
    }

    static long savedTime() {
        return savedTime;
    }

    static void saveTime(long time) {
        savedTime = time;
    }
}
