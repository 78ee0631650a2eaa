// Stand-in for Minecraft's Registry: entries by id, in the order they were registered. A defaulted registry
// (the item registry) answers an unknown id with its default entry, and an unknown entry with its default id.
package net.minecraft;

import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Stream;

public class class_2378<T> {
    private final class_5321<? extends class_2378<T>> key;
    private final Map<class_2960, T> byId = new LinkedHashMap<>();
    private final Map<T, class_2960> ids = new IdentityHashMap<>();
    private final class_2960 defaultId;
    private final Function<class_2960, T> builtIn;

    public class_2378(class_5321<? extends class_2378<T>> key) {
        this(key, null, null);
    }

    /** builtIn makes the entries of the game itself on first use (the stand-in has no lists of them). */
    class_2378(class_5321<? extends class_2378<T>> key, class_2960 defaultId, Function<class_2960, T> builtIn) {
        this.key = key;
        this.defaultId = defaultId;
        this.builtIn = builtIn;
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
        return ids.getOrDefault(entry, defaultId);
    }

    public T method_10223(class_2960 id) {
        T entry = find(id);
        return entry != null || defaultId == null ? entry : find(defaultId);
    }

    public boolean method_10250(class_2960 id) {
        return find(id) != null;
    }

    /** The entry of an id, or null when there is none (no default). */
    T find(class_2960 id) {
        T entry = byId.get(id);
        if (entry == null && builtIn != null && (entry = builtIn.apply(id)) != null) {
            method_10230(this, id, entry);
        }
        return entry;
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
