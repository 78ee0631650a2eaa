// Stand-in for Minecraft's ServerAdvancementLoader: advancements read from data/NAMESPACE/advancement/PATH.json
// on the classpath: the keys of "criteria", and the display title if it has a display.
package net.minecraft;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class class_2989 {
    private final Map<class_2960, class_8779> loaded = new ConcurrentHashMap<>();

    /** The advancement, or null when no data file has it. */
    public class_8779 method_12896(class_2960 id) {
        return loaded.computeIfAbsent(id, key -> {
            String file = "/data/" + key.method_12836() + "/advancement/" + key.method_12832() + ".json";
            try (InputStream in = class_2989.class.getResourceAsStream(file)) {
                if (in == null) {
                    return null;
                }
                JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                String title = json.has("display") ? class_2561.class_2562.method_10872(json.getAsJsonObject("display").get("title"), null).getString() : null;
                return new class_8779(key, new ArrayList<>(json.getAsJsonObject("criteria").keySet()), title);
            } catch (java.io.IOException e) {
                throw new IllegalStateException("Cannot read advancement " + file, e);
            }
        });
    }
}
