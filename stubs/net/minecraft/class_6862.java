// Stand-in for Minecraft's TagKey: a tag of a registry; its members are read from the tag's data file
// (data/NAMESPACE/tags/REGISTRY/PATH.json) on the classpath.
package net.minecraft;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

public final class class_6862<T> {
    private final class_2960 registry;
    private final class_2960 id;

    private class_6862(class_2960 registry, class_2960 id) {
        this.registry = registry;
        this.id = id;
    }

    public static <T> class_6862<T> method_40092(class_5321<? extends class_2378<T>> registry, class_2960 id) {
        return new class_6862<>(registry.method_29177(), id);
    }

    /** Whether the tag's data file lists this entry's id. */
    public boolean contains(class_2960 entry) {
        String file = "/data/" + id.method_12836() + "/tags/" + registry.method_12832() + "/" + id.method_12832() + ".json";
        Set<String> values = new HashSet<>();
        try (InputStream in = class_6862.class.getResourceAsStream(file)) {
            if (in != null) {
                for (JsonElement value : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))
                        .getAsJsonObject().getAsJsonArray("values")) {
                    values.add(value.getAsString());
                }
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException("Cannot read tag " + file, e);
        }
        return values.contains(entry.toString());
    }
}
