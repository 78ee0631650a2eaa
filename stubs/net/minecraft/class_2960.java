// Stand-in for Minecraft's Identifier (namespace:path).
package net.minecraft;

import java.util.Objects;

public final class class_2960 implements Comparable<class_2960> {
    private final String namespace;
    private final String path;

    private class_2960(String namespace, String path) {
        this.namespace = namespace;
        this.path = path;
    }

    /**
     * Unlike the game, neither part is validated.
     */
    public static class_2960 method_60655(String namespace, String path) {
        return new class_2960(namespace, path);
    }

    public static class_2960 method_60656(String path) {
        return new class_2960("minecraft", path);
    }

    public String method_12836() {
        return namespace;
    }

    public String method_12832() {
        return path;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2960 other && namespace.equals(other.namespace) && path.equals(other.path);
    }

    @Override
    public int hashCode() {
        return Objects.hash(namespace, path);
    }

    @Override
    public int compareTo(class_2960 other) {
        // Compares whole strings; the game compares paths first, then namespaces.
        return toString().compareTo(other.toString());
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }

    /** Parses "namespace:path" ("minecraft" when no namespace is given); characters outside the allowed ones throw. */
    public static class_2960 method_60654(String id) {
        int colon = id.indexOf(':');
        // A leading colon gives an empty namespace here; the game uses minecraft.
        String namespace = colon >= 0 ? id.substring(0, colon) : "minecraft";
        String path = id.substring(colon + 1);
        if (!namespace.matches("[a-z0-9_.-]*") || !path.matches("[a-z0-9_.\\-/]*")) {
            throw new IllegalArgumentException("Non [a-z0-9_.-] character in location: " + id);
        }
        return new class_2960(namespace, path);
    }

    /** Like method_60654, but an id that does not parse gives null. */
    public static class_2960 method_12829(String id) {
        try {
            return method_60654(id);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
