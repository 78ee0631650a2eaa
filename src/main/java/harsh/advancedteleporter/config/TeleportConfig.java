/*
 * Holds teleport destinations keyed by id, plus an ordered list of category names, and stores both
 * in one teleports.json under the advancedteleporter config folder. In that file the categories
 * key holds the list and every other top-level key is a destination. getInstance lazily builds and
 * loads the singleton, and load clears TeleportCategory's cache before reading. Callers change the
 * in-memory data through the add and remove methods and then call save. getDestinationsByCategory
 * serves enabled destinations, sorted by name.
 */
package harsh.advancedteleporter.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import harsh.advancedteleporter.data.TeleportCategory;
import harsh.advancedteleporter.data.TeleportDestination;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;

public class TeleportConfig {

    private static final String CONFIG_DIR = "config/advancedteleporter/";
    private static final String TELEPORTS_FILE = "teleports.json";
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * On load the keys come from the file's top-level keys. When an entry is added, the key comes
     * from its getId().
     */
    private Map<String, TeleportDestination> destinations = new HashMap<>();
    /**
     * Keeps the order in which names were read or added. getCategories hands out a copy, so only
     * the methods here change the list.
     */
    private List<String> categories = new ArrayList<>();
    private static TeleportConfig instance;

    public static TeleportConfig getInstance() {
        if (instance == null) {
            instance = new TeleportConfig();
            instance.load();
        }
        return instance;
    }

    public void load() {
        // Clear caches to ensure fresh data
        TeleportCategory.clearCache();

        File configDir = new File(FabricLoader.getInstance().getConfigDir().toFile(), "advancedteleporter");
        if (!configDir.exists()) {
            configDir.mkdirs();
        }

        File configFile = new File(configDir, TELEPORTS_FILE);
        // When the file is missing, the defaults are generated and written immediately.
        if (!configFile.exists()) {
            generateDefaultConfig();
            save();
            return;
        }

        try (FileReader reader = new FileReader(configFile)) {
            // The file is read as a generic map because it mixes a list with destination objects.
            // In this form Gson turns nested objects into maps and numbers into doubles.
            Type type = new TypeToken<Map<String, Object>>() {}.getType();
            Map<String, Object> loaded = GSON.fromJson(reader, type);
            if (loaded != null) {
                // Load categories from the JSON
                if (loaded.containsKey("categories")) {
                    Object categoriesObj = loaded.get("categories");
                    // A categories value that is not a list keeps the previous list, and so does
                    // an absent key. Entries in the list that are not strings are skipped, so
                    // ["shops", 5] yields only shops.
                    if (categoriesObj instanceof List) {
                        categories = new ArrayList<>();
                        for (Object cat : (List<?>) categoriesObj) {
                            if (cat instanceof String) {
                                categories.add((String) cat);
                            }
                        }
                    }
                }

                // Load destinations (excluding the categories field)
                destinations = new HashMap<>();
                for (Map.Entry<String, Object> entry : loaded.entrySet()) {
                    if (!"categories".equals(entry.getKey())) {
                        try {
                            // Each entry is written back to JSON and parsed as a
                            // TeleportDestination. If one entry fails, it is logged and skipped
                            // and the rest still load.
                            TeleportDestination dest = GSON.fromJson(GSON.toJson(entry.getValue()), TeleportDestination.class);
                            destinations.put(entry.getKey(), dest);
                        } catch (Exception e) {
                            System.err.println("Failed to load destination " + entry.getKey() + ": " + e.getMessage());
                        }
                    }
                }
            }
        } catch (IOException | JsonParseException e) {
            System.err.println("Failed to load teleport config: " + e.getMessage());
            generateDefaultConfig();
        }
    }

    public void save() {
        File configDir = new File(FabricLoader.getInstance().getConfigDir().toFile(), "advancedteleporter");
        if (!configDir.exists()) {
            configDir.mkdirs();
        }

        File configFile = new File(configDir, TELEPORTS_FILE);

        // Create a combined map with categories and destinations
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("categories", categories);
        data.putAll(destinations);

        try (FileWriter writer = new FileWriter(configFile)) {
            GSON.toJson(data, writer);
        } catch (IOException e) {
            System.err.println("Failed to save teleport config: " + e.getMessage());
        }
    }

    /**
     * Resets to five categories and thirteen destinations. The category names keep their mixed
     * case here, such as Worlds and Events, and each destination's category string matches one of
     * them exactly.
     */
    private void generateDefaultConfig() {
        destinations.clear();
        categories.clear();

        // Initialize default categories
        categories.add("Worlds");
        categories.add("shops");
        categories.add("raids");
        categories.add("Events");
        categories.add("miscellaneous");

        addDefault("tournament_arena", "Tournament Arena", "Tournament Arena", "Events", 20.0, 102.0, -138.0, "minecraft:spawn", 180.0f, 0.0f);
        addDefault("f58d9b35-f6d1-4020-a668-a61d483f78bd", "Random Teleport", "Added by player712", "Worlds", 0.2206985922895189, 107.86859856141189, -10.831675375753928, "minecraft:overworld", -178.49992f, 6.7499824f);
        addDefault("f77cc3e8-bd79-4e03-9813-67261dd4ed3b", "Spawn", "Added by player712", "miscellaneous", 0.5154198890543554, 0.0, 0.5076661376690916, "minecraft:spawn", 179.68309f, -1.6123056E-5f);
        addDefault("b5fb59d6-04f2-4ed3-ab05-085ce2bf9230", "Pokémon Center", "Added by player712", "miscellaneous", 16.108031688884907, 0.0, -41.92536327934223, "minecraft:spawn", -89.41693f, 3.7499838f);
        addDefault("the_survival1", "Main World", "Wilderness", "Worlds", 50.0, 64.0, 79.0, "minecraft:overworld", 180.0f, 0.0f);
        addDefault("8e2ef322-12c6-478e-8458-f73798c5cc18", "Spinda Bar", "Added by player712", "shops", 64.1665437318435, 6.0, -9.660256044025807, "minecraft:spawn", -116.26416f, 3.3000307f);
        addDefault("7654bbd9-dbff-4b99-acdc-7bf989adc0fd", "Pokémon Market", "Added by player712", "shops", 71.05684634297623, 34.0, -56.66978757175971, "minecraft:spawn", 147.2878f, 0.4500352f);
        addDefault("879bae1d-8d69-45ec-b739-f0eafbfb73bb", "Deadman's Arena", "Added by player712", "raids", -67.34909783050557, 9.0, -23.545335701921527, "minecraft:spawn", -180.0f, 0.0f);
        addDefault("d2355308-16c3-4d1d-811d-2fef672acb3b", "Gym Master", "Added by player712", "miscellaneous", 26.41800150667635, 6.0, -74.8745524659273, "minecraft:spawn", 179.81604f, 1.4999216f);
        addDefault("872ee2ce-27a4-4d1d-b7c6-4c1946d239f8", "Global Trader", "Added by player712", "shops", -8.627986528188808, 0.0, -39.57660757089121, "minecraft:spawn", 89.683075f, 0.4499215f);
        addDefault("930ffe69-6afe-470e-962d-292593ceec6c", "Resource World", "Added by player712", "Worlds", 57.8119003078948, 64.0, 67.69756615924332, "minecraft:resourceworld", 178.19276f, -0.7500646f);
        addDefault("1e64ba62-6c72-4c19-bade-93b8b357da0a", "Raid Master", "Added by player712", "raids", 23.98725817791861, -3.0, 43.79629799060094, "minecraft:spawn", -0.316864f, 0.44996852f);
        addDefault("cf61e5fa-f86c-4d9d-846f-505f1543f296", "Spawn Market", "Added by player712", "shops", 14.557759510164464, -1.0, 19.41218679910042, "minecraft:spawn", 52.18753f, 6.150083f);
    }

    /**
     * Keys each default by its own id, the same way addDestination keys entries.
     */
    private void addDefault(String id, String name, String description, String category, double x, double y, double z, String dimension, float yaw, float pitch) {
        TeleportDestination destination = new TeleportDestination(id, name, description, category, x, y, z, dimension, yaw, pitch);
        destinations.put(id, destination);
    }

    /**
     * Returns the live map, so changes made through it affect what save writes.
     */
    public Map<String, TeleportDestination> getDestinations() {
        return destinations;
    }

    /**
     * Compares the category string exactly, including case, and keeps only enabled entries. Names
     * are sorted in natural String order, so uppercase names come before lowercase ones. toList
     * returns an unmodifiable list.
     */
    public List<TeleportDestination> getDestinationsByCategory(String category) {
        return destinations.values().stream()
                .filter(dest -> dest.getCategory().equals(category) && dest.isEnabled())
                .sorted(Comparator.comparing(TeleportDestination::getName))
                .toList();
    }

    public TeleportDestination getDestination(String id) {
        return destinations.get(id);
    }

    public void addDestination(TeleportDestination destination) {
        destinations.put(destination.getId(), destination);
    }

    public void removeDestination(String id) {
        destinations.remove(id);
    }

    public void reload() {
        load();
    }

    public List<String> getCategories() {
        return new ArrayList<>(categories);
    }

    /**
     * Skips duplicates using an exact, case-sensitive comparison.
     */
    public void addCategory(String category) {
        if (!categories.contains(category)) {
            categories.add(category);
        }
    }

    /**
     * Removing a category also deletes every destination whose category string equals it. This
     * sweep runs even when the name was not in the list.
     */
    public void removeCategory(String category) {
        categories.remove(category);
        // Also remove all destinations in this category
        destinations.entrySet().removeIf(entry -> category.equals(entry.getValue().getCategory()));
    }

    /**
     * This is an exact, case-sensitive check, and addTeleport passes it a lowercased argument.
     */
    public boolean hasCategory(String category) {
        return categories.contains(category);
    }
}
