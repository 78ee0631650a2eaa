// Stand-in for Minecraft's RegistryKey: an id within a registry (a world's key within the dimensions), one instance for each.
package net.minecraft;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

public final class class_5321<T> {
    private static final class_2960 ROOT = class_2960.method_60656("root");
    private final class_2960 registry;
    private final class_2960 value;

    private class_5321(class_2960 registry, class_2960 value) {
        this.registry = registry;
        this.value = value;
    }

    public static <T> class_5321<T> method_29179(class_5321<?> registry, class_2960 value) {
        return intern(new class_5321<>(registry.value, value));
    }

    public static <T> class_5321<T> method_29180(class_2960 registry) {
        return intern(new class_5321<>(ROOT, registry));
    }

    public class_2960 method_29177() {
        return value;
    }

    /**
     * Compares by registry and id, where the game's key keeps object identity and relies on
     * interning alone.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof class_5321<?> other && registry.equals(other.registry) && value.equals(other.value);
    }

    @Override
    public int hashCode() {
        return Objects.hash(registry, value);
    }

    private static final Map<class_5321<?>, class_5321<?>> KEYS = new ConcurrentHashMap<>();

    @SuppressWarnings("unchecked")
    private static <T> class_5321<T> intern(class_5321<T> key) {
        return (class_5321<T>) KEYS.computeIfAbsent(key, k -> k);
    }

    @Override
    public String toString() {
        return "ResourceKey[" + registry + " / " + value + "]";
    }
}
