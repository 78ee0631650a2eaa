/*
 * Keeps the server's portals in memory, keyed by id, and stores them as pretty-printed JSON in
 * portals.json inside the advancedteleporter folder of the Fabric config directory. getInstance
 * creates the singleton and loads it on first use. Callers change the map through addPortal and
 * removePortal and must then call save to write it. findPortalAtLocation scans the same map for a
 * portal that contains a point.
 */
package harsh.advancedteleporter.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import harsh.advancedteleporter.data.Portal;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;

public class PortalConfig {

    private static final String CONFIG_DIR = "config/advancedteleporter/";
    private static final String PORTALS_FILE = "portals.json";
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private Map<String, Portal> portals = new HashMap<>();
    private static PortalConfig instance;

    /**
     * The first call builds the instance and runs load, which also creates the file when it is
     * missing.
     */
    public static PortalConfig getInstance() {
        if (instance == null) {
            instance = new PortalConfig();
            instance.load();
        }
        return instance;
    }

    public void load() {
        File configDir = new File(FabricLoader.getInstance().getConfigDir().toFile(), "advancedteleporter");
        if (!configDir.exists()) {
            configDir.mkdirs();
        }

        File configFile = new File(configDir, PORTALS_FILE);
        // When the file is missing, the disabled sample portal is generated and written out at
        // once, so the next start reads it back.
        if (!configFile.exists()) {
            generateDefaultConfig();
            save();
            return;
        }

        try (FileReader reader = new FileReader(configFile)) {
            Type type = new TypeToken<Map<String, Portal>>() {}.getType();
            // A file whose content is JSON null leaves the current map as it was instead of
            // emptying it.
            Map<String, Portal> loaded = GSON.fromJson(reader, type);
            if (loaded != null) {
                portals = loaded;
            }
        } catch (IOException | JsonParseException e) {
            System.err.println("Failed to load portal config: " + e.getMessage());
            generateDefaultConfig();
        }
    }

    public void save() {
        File configDir = new File(FabricLoader.getInstance().getConfigDir().toFile(), "advancedteleporter");
        if (!configDir.exists()) {
            configDir.mkdirs();
        }

        File configFile = new File(configDir, PORTALS_FILE);

        // Each save rewrites the file from the whole map, because FileWriter truncates the file
        // before writing.
        try (FileWriter writer = new FileWriter(configFile)) {
            GSON.toJson(portals, writer);
        } catch (IOException e) {
            System.err.println("Failed to save portal config: " + e.getMessage());
        }
    }

    public void reload() {
        load();
    }

    /**
     * Clearing first means a failed reload drops every portal that was loaded before.
     */
    private void generateDefaultConfig() {
        portals.clear();

        // Example portal - you can modify these coordinates
        // This creates a portal at 0,64,0 to 2,66,2 that teleports to 100,65,100 in overworld
        addDefaultPortal(
            "sample_portal",
            "Sample Portal",
            "Example portal configuration",
            0, 64, 0,  // min coordinates
            2, 66, 2,  // max coordinates
            "minecraft:overworld", // portal dimension
            100, 65, 100, // destination coordinates
            "minecraft:overworld", // destination dimension
            0, 0 // destination yaw, pitch
        );
    }

    private void addDefaultPortal(String id, String name, String description,
                                 double minX, double minY, double minZ,
                                 double maxX, double maxY, double maxZ,
                                 String portalDimension,
                                 double destX, double destY, double destZ,
                                 String destDimension,
                                 float destYaw, float destPitch) {
        Portal portal = new Portal(id, name, description, minX, minY, minZ, maxX, maxY, maxZ, portalDimension, destX, destY, destZ, destDimension, destYaw, destPitch);
        portal.setEnabled(false); // Disabled by default
        portals.put(id, portal);
    }

    /**
     * Entries are put by getId(), so an existing portal with the same id is replaced.
     */
    public void addPortal(Portal portal) {
        portals.put(portal.getId(), portal);
    }

    public void removePortal(String id) {
        portals.remove(id);
    }

    public Portal getPortal(String id) {
        return portals.get(id);
    }

    public Map<String, Portal> getPortals() {
        return portals;
    }

    /**
     * Iterates a HashMap, so when portals overlap, iteration order decides which one is returned.
     * Returns null when no portal reports the point as inside.
     */
    public Portal findPortalAtLocation(double x, double y, double z, String dimension) {
        for (Portal portal : portals.values()) {
            if (portal.isPlayerInPortal(x, y, z, dimension)) {
                return portal;
            }
        }
        return null;
    }
}
