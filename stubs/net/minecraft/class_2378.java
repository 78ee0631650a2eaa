// Stand-in for Minecraft's Registry: ids to entries and back, in memory. A defaulted registry (the item
// registry) answers an unknown id with its default entry.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

public class class_2378<T> {
    private final Map<class_2960, T> byId = new LinkedHashMap<>();
    private final Map<T, class_2960> ids = new LinkedHashMap<>();
    private final class_2960 defaultId;
    private final Function<class_2960, T> builtIn;

    /** builtIn makes the entries of the game itself on first use (the stand-in has no lists of them). */
    class_2378(class_2960 defaultId, Function<class_2960, T> builtIn) {
        this.defaultId = defaultId;
        this.builtIn = builtIn;
    }

    public static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T entry) {
        if (registry.byId.containsKey(id)) {
            throw new IllegalStateException("Duplicate registration for " + id);
        }
        registry.byId.put(id, entry);
        registry.ids.put(entry, id);
        return entry;
    }

    public class_2960 method_10221(T entry) {
        return ids.getOrDefault(entry, defaultId);
    }

    public T method_10223(class_2960 id) {
        T entry = find(id);
        return entry != null || defaultId == null ? entry : find(defaultId);
    }

    /** The entry of an id, or null when there is none (no default). */
    T find(class_2960 id) {
        T entry = byId.get(id);
        if (entry == null && builtIn != null && (entry = builtIn.apply(id)) != null) {
            method_10230(this, id, entry);
        }
        return entry;
    }
}
