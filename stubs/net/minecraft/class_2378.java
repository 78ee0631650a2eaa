// Stand-in for Minecraft's Registry: entries by id, in the order they were registered.
package net.minecraft;

import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

public class class_2378<T> {
    private final class_5321<? extends class_2378<T>> key;
    private final Map<class_2960, T> byId = new LinkedHashMap<>();
    private final Map<T, class_2960> ids = new IdentityHashMap<>();

    public class_2378(class_5321<? extends class_2378<T>> key) {
        this.key = key;
    }

    public static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T entry) {
        if (registry.byId.containsKey(id)) {
            throw new IllegalStateException("Adding duplicate key '" + id + "' to registry " + registry.key.method_29177());
        }
        registry.byId.put(id, entry);
        registry.ids.put(entry, id);
        return entry;
    }

    public static <T> class_6880.class_6883<T> method_47985(class_2378<T> registry, class_2960 id, T entry) {
        return new class_6880.class_6883<>(class_5321.method_29179(registry.key, id), method_10230(registry, id, entry));
    }

    public class_2960 method_10221(T entry) {
        return ids.get(entry);
    }

    public T method_10223(class_2960 id) {
        return byId.get(id);
    }

    public Set<class_2960> method_10235() {
        return byId.keySet();
    }

    public Optional<class_5321<T>> method_29113(T entry) {
        return Optional.ofNullable(ids.get(entry)).map(id -> class_5321.method_29179(key, id));
    }

    public Stream<T> method_10220() {
        return byId.values().stream();
    }

    public class_5321<? extends class_2378<T>> method_30517() {
        return key;
    }
}
