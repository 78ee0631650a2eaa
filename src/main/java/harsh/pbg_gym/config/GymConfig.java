/*
 * Loads the gym plugin's settings from a JSON file under config/pbg_gym when an instance is
 * constructed, creating the folder and writing the default values if the file does not exist yet.
 * The public fields hold the live values, while the private ConfigData mirror is what Gson reads
 * and writes; createConfigData and copyFromData move all six options between the two. Any read,
 * parse or write failure is only logged, so the instance keeps its field defaults. The getters
 * give read-only access to the current values.
 */
package harsh.pbg_gym.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import harsh.pbg_gym.Pbg_gym;

import java.nio.file.Files;
import java.nio.file.Path;

public class GymConfig {
    private static final String CONFIG_FILE = "pbg_gym_config.json";
    
    // Configuration options
    public boolean enableUsernameColoring = true;
    public boolean requireOnlineForCompletion = true;
    public int maxRulesLength = 500;
    public boolean allowTeleportation = true;
    public boolean broadcastGymCompletions = true;
    public String completionMessageFormat = "%player% has completed the %gym_type% gym!";
    
    /**
     * Both fields are transient, which keeps them out of any Gson serialization; the JSON content
     * comes only from ConfigData.
     */
    private final transient Gson gson = new GsonBuilder().setPrettyPrinting().create();
    private final transient Path configPath;
    
    public GymConfig() {
        // A relative path, so it resolves against the process working directory, giving
        // config/pbg_gym/pbg_gym_config.json.
        this.configPath = Path.of("config", "pbg_gym", CONFIG_FILE);
        loadConfig();
    }
    
    private void loadConfig() {
        try {
            Path configDir = configPath.getParent();
            // The directory has to exist before saveConfig runs, because Files.writeString does
            // not create parent folders; createDirectories also makes any missing parents.
            if (!Files.exists(configDir)) {
                Files.createDirectories(configDir);
            }
            
            if (Files.exists(configPath)) {
                String json = Files.readString(configPath);
                // Gson returns null for empty content, which the check below turns into keeping
                // the current defaults.
                ConfigData loadedConfig = gson.fromJson(json, ConfigData.class);
                if (loadedConfig != null) {
                    this.copyFromData(loadedConfig);
                }
            } else {
                // On first run this writes out the default field values, so a file exists that can
                // be edited.
                saveConfig(); // Create default config file
            }
        } catch (Exception e) {
            Pbg_gym.LOGGER.error("Failed to load config", e);
        }
    }
    
    private void saveConfig() {
        try {
            ConfigData data = createConfigData();
            String json = gson.toJson(data);
            // With no open options given, writeString creates the file or truncates and overwrites
            // an existing one.
            Files.writeString(configPath, json);
        } catch (Exception e) {
            Pbg_gym.LOGGER.error("Failed to save config", e);
        }
    }
    
    private ConfigData createConfigData() {
        ConfigData data = new ConfigData();
        data.enableUsernameColoring = this.enableUsernameColoring;
        data.requireOnlineForCompletion = this.requireOnlineForCompletion;
        data.maxRulesLength = this.maxRulesLength;
        data.allowTeleportation = this.allowTeleportation;
        data.broadcastGymCompletions = this.broadcastGymCompletions;
        data.completionMessageFormat = this.completionMessageFormat;
        return data;
    }
    
    /**
     * Every option is overwritten, so a loaded file replaces all six values at once, including a
     * null completionMessageFormat if the file holds one.
     */
    private void copyFromData(ConfigData data) {
        this.enableUsernameColoring = data.enableUsernameColoring;
        this.requireOnlineForCompletion = data.requireOnlineForCompletion;
        this.maxRulesLength = data.maxRulesLength;
        this.allowTeleportation = data.allowTeleportation;
        this.broadcastGymCompletions = data.broadcastGymCompletions;
        this.completionMessageFormat = data.completionMessageFormat;
    }
    
    // Getters
    public boolean isUsernameColoringEnabled() {
        return enableUsernameColoring;
    }
    
    public boolean isOnlineRequiredForCompletion() {
        return requireOnlineForCompletion;
    }
    
    public int getMaxRulesLength() {
        return maxRulesLength;
    }
    
    public boolean isTeleportationAllowed() {
        return allowTeleportation;
    }
    
    public boolean shouldBroadcastCompletions() {
        return broadcastGymCompletions;
    }
    
    public String getCompletionMessageFormat() {
        return completionMessageFormat;
    }
    
    // Configuration data class for serialization
    private static class ConfigData {
        /**
         * The JSON keys match the field names, and the initial values repeat GymConfig's defaults,
         * so a key missing from the file comes back as that same default.
         */
        @SerializedName("enableUsernameColoring")
        public boolean enableUsernameColoring = true;
        
        @SerializedName("requireOnlineForCompletion")
        public boolean requireOnlineForCompletion = true;
        
        @SerializedName("maxRulesLength")
        public int maxRulesLength = 500;
        
        @SerializedName("allowTeleportation")
        public boolean allowTeleportation = true;
        
        @SerializedName("broadcastGymCompletions")
        public boolean broadcastGymCompletions = true;
        
        @SerializedName("completionMessageFormat")
        public String completionMessageFormat = "%player% has completed the %gym_type% gym!";
    }
}
