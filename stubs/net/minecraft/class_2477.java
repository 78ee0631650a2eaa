// Stand-in for Minecraft's Language: the en_us strings of every assets/<namespace>/lang/en_us.json on the classpath.
package net.minecraft;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class class_2477 {
    private static class_2477 instance;
    private final Map<String, String> strings = new HashMap<>();

    public static synchronized class_2477 method_10517() {
        if (instance == null) {
            instance = new class_2477();
            instance.load();
        }
        return instance;
    }

    /** The string for a key, or the key itself where no language file has it. */
    public String method_4679(String key) {
        return strings.getOrDefault(key, key);
    }

    public boolean method_4678(String key) {
        return strings.containsKey(key);
    }

    private void load() {
        try {
            for (URL assets : Collections.list(class_2477.class.getClassLoader().getResources("assets"))) {
                // Only folders on the classpath are read, so language files inside jars give no
                // strings here, though Minecraft's own language loads its English file from the
                // game jar.
                if (!assets.getProtocol().equals("file")) {
                    continue;
                }
                try (var namespaces = Files.list(Path.of(assets.toURI()))) {
                    for (Path lang : namespaces.map(ns -> ns.resolve("lang/en_us.json")).filter(Files::isRegularFile).toList()) {
                        try (Reader reader = new InputStreamReader(Files.newInputStream(lang), StandardCharsets.UTF_8)) {
                            strings.putAll(new Gson().<Map<String, String>>fromJson(reader, new TypeToken<Map<String, String>>() {}.getType()));
                        }
                    }
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }
}
