/*
 * Holds general mod settings as a lazily created singleton, stored as config.json in a
 * trading_card folder under the Fabric config directory and read and written with Gson. load
 * replaces the singleton, save writes the current one back, and the static getters read fields
 * from it.
 */
package harsh.trading_card.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import harsh.trading_card.Trading_card;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

public class ModConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path CONFIG_DIR = FabricLoader.getInstance().getConfigDir().resolve("trading_card");
    private static final File CONFIG_FILE = CONFIG_DIR.resolve("config.json").toFile();

    /**
     * Set only by load, and stays null until getInstance or load first runs.
     */
    private static ModConfig INSTANCE;

    // Configuration options with defaults
    private String dataDirectory = "trading_card_data";
    /**
     * Gson builds instances through the no-argument constructor, so a key missing from the file
     * keeps these defaults.
     */
    private boolean enableDebugLogging = false;
    private boolean enableDetailedCardInfo = true;

    public static ModConfig getInstance() {
        if (INSTANCE == null) {
            load();
        }
        return INSTANCE;
    }

    public static boolean load() {
        // A default instance is installed first, so INSTANCE is non-null and holds defaults even
        // when reading fails below.
        INSTANCE = new ModConfig();

        try {
            // Create config directory if it doesn't exist
            Files.createDirectories(CONFIG_DIR);

            // Try to read the config file
            if (CONFIG_FILE.exists()) {
                try (FileReader reader = new FileReader(CONFIG_FILE)) {
                    ModConfig loaded = GSON.fromJson(reader, ModConfig.class);
                    // Gson returns null for an empty file; that case falls through to save, which
                    // writes the defaults over the file.
                    if (loaded != null) {
                        INSTANCE = loaded;
                        Trading_card.LOGGER.info("Loaded config from " + CONFIG_FILE.getAbsolutePath());
                        return true;
                    }
                } catch (Exception e) {
                    // A read or parse error returns false without saving, so the file on disk
                    // stays as it was while defaults are used in memory.
                    Trading_card.LOGGER.error("Failed to load config", e);
                    return false;
                }
            }

            // If we reach here, either the file doesn't exist or it was empty
            // Save the default config
            save();
            return true;

        } catch (IOException e) {
            Trading_card.LOGGER.error("Failed to create config directory", e);
            return false;
        }
    }

    public static boolean save() {
        try {
            Files.createDirectories(CONFIG_DIR);
            try (FileWriter writer = new FileWriter(CONFIG_FILE)) {
                GSON.toJson(INSTANCE, writer);
                return true;
            }
        } catch (IOException e) {
            Trading_card.LOGGER.error("Failed to save config", e);
            return false;
        }
    }

    /**
     * Reads INSTANCE directly, so getInstance or load must have run first, and the same holds for
     * the two flag getters below. The default value resolves to trading_card_data inside the game
     * directory.
     */
    public static Path getDataDirectory() {
        return FabricLoader.getInstance().getGameDir().resolve(INSTANCE.dataDirectory);
    }

    public static boolean isDebugLoggingEnabled() {
        return INSTANCE.enableDebugLogging;
    }

    public static boolean isDetailedCardInfoEnabled() {
        return INSTANCE.enableDetailedCardInfo;
    }
}
