// Stand-in for Fabric Loader's FabricLoader: the config folder is config/ in the working folder, the
// entrypoints are those of the suite's fabric.mod.json, and the mods loaded are the suite and the outside
// programs the host has started.
package net.fabricmc.loader.api;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.fabricmc.api.EnvType;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    private final Set<String> loaded = new HashSet<>(Set.of("minecraft", "fabricloader", "cobblemon_chaos_suite"));

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public Path getConfigDir() {
        return Path.of("config");
    }

    public boolean isModLoaded(String id) {
        return loaded.contains(id);
    }

    /** Marks a mod as loaded, as the host does for an outside program it starts. */
    public void load(String id) {
        loaded.add(id);
    }

    /**
     * Creates each entrypoint of the kind named in fabric.mod.json: the kotlin adapter takes a Kotlin object's
     * INSTANCE, the default one the static field named after "::", else calls the public no-argument constructor.
     */
    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> created = new ArrayList<>();
        try (Reader reader = new InputStreamReader(FabricLoader.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            JsonObject entrypoints = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints");
            if (entrypoints == null || !entrypoints.has(key)) {
                return created;
            }
            for (JsonElement element : entrypoints.getAsJsonArray(key)) {
                JsonObject entry = element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
                String[] name = (entry.has("value") ? entry.get("value") : element).getAsString().split("::");
                Class<?> entrypoint = Class.forName(name[0]);
                Object instance = entry.has("adapter") && entry.get("adapter").getAsString().equals("kotlin") ? entrypoint.getField("INSTANCE").get(null)
                        : name.length > 1 ? entrypoint.getField(name[1]).get(null) : entrypoint.getConstructor().newInstance();
                created.add(type.cast(instance));
            }
        } catch (Exception e) {
            throw new IllegalStateException("Could not create the " + key + " entrypoints", e);
        }
        return created;
    }

    /** The host is the game's client, running its integrated server. */
    public EnvType getEnvironmentType() {
        return EnvType.CLIENT;
    }

    /** The game's folder: the working folder. */
    public Path getGameDir() {
        return Path.of("");
    }
}
