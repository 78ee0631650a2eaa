/*
 * Holds the player-facing text templates keyed by dotted names, seeded with built-in defaults when
 * the singleton is created and overlaid from a JSON file in the config directory by load. get
 * looks up a template, fills {name} placeholders from key/value argument pairs, parses the result
 * as MiniMessage, and converts it through Adventure's JSON form into a class_2561. setServer must
 * have been called for that JSON conversion path to be taken. getRaw returns the unformatted
 * template.
 */
package harsh.chaos_leaderboards.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.HashMap;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;
import net.kyori.adventure.text.serializer.gson.GsonComponentSerializer;
import net.minecraft.class_2561;
import net.minecraft.server.MinecraftServer;

public class Messages {
    /**
     * Single shared instance; because the constructor runs loadDefaults, every default key has a
     * value before load is ever called.
     */
    public static final Messages INSTANCE = new Messages();
    
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final File CONFIG_FILE = FabricLoader.getInstance().getConfigDir().resolve("Chaos_Leaderboards/messages.json").toFile();
    private static final MiniMessage MINI_MESSAGE = MiniMessage.miniMessage();
    
    /**
     * Template map keyed by message name; defaults are put first and loaded entries replace them
     * key by key.
     */
    private Map<String, String> messages = new HashMap<>();
    /**
     * Stays null until setServer is called; get checks it to choose between the JSON parse and the
     * fallback.
     */
    private MinecraftServer server;
    
    private Messages() {
        loadDefaults();
    }
    
    public void setServer(MinecraftServer server) {
        this.server = server;
    }
    
    /**
     * Placeholder names in braces inside these templates must match the names callers pass to get,
     * since substitution is plain text replacement.
     */
    private void loadDefaults() {
        // First Catch Messages
        messages.put("firstcatch.broadcast", "<gold><bold>[FIRST CATCH]</bold> <yellow>{player}</yellow> <gray>has caught the first ever <yellow>{species}</yellow>!");
        messages.put("firstcatch.list.header", "<white>First Catches");
        messages.put("firstcatch.list.entry", "<yellow>{species}</yellow> <gray>-</gray> <white>{player}</white> <dark_gray>({date})");
        messages.put("firstcatch.list.empty", "<yellow>No Pokémon have been caught yet!");
        messages.put("firstcatch.check.caught", "<white>First {species} was caught by {player} on <yellow>{date}</yellow>");
        messages.put("firstcatch.check.not_caught", "<white>{species} has not been caught yet!");
        messages.put("firstcatch.unmark.success", "<white>{species} has been marked as uncaught.");
        messages.put("firstcatch.unmark.not_found", "<white>{species} was not in the first catch records.");
        messages.put("firstcatch.stats", "<white>Total unique species caught: <yellow>{count}</yellow>");
        
        // Catch Broadcasts
        messages.put("catch.legendary.broadcast", "<gold><bold>[LEGENDARY CATCH]</bold> <yellow>{player}</yellow> <gray>has caught a <gold>{species}</gold><gray>!");
        messages.put("catch.shiny.broadcast", "<aqua><bold>[SHINY CATCH]</bold> <yellow>{player}</yellow> <gray>has caught a <aqua>shiny {species}</aqua><gray>!");
        
        // Leaderboard Messages
        messages.put("leaderboard.opened", "<green>Opening leaderboard...");
        messages.put("leaderboard.refreshed", "<white>Leaderboard data refreshed!");
        messages.put("leaderboard.reloaded", "<green>Reloaded messages and player stats!");
        messages.put("leaderboard.hidden", "<white>Hidden {player} from all leaderboards.");
        messages.put("leaderboard.unhidden", "<white>Restored {player} to all leaderboards.");
        messages.put("leaderboard.hide.failed", "<red>Failed to hide player: {error}");
        messages.put("leaderboard.unhide.failed", "<red>Failed to unhide player: {error}");
    }
    
    public void load() {
        // On first run the directory is created and the defaults are written out, so the new file
        // lists every default key for editing.
        if (!CONFIG_FILE.exists()) {
            CONFIG_FILE.getParentFile().mkdirs();
            save();
            return;
        }
        
        try (java.io.FileReader reader = new java.io.FileReader(CONFIG_FILE)) {
            // Gson reads the object into a raw Map; keys absent from the file keep their defaults,
            // extra keys are added, and a parse failure throws before putAll, leaving the map
            // unchanged apart from the log line.
            Map<String, String> loaded = GSON.fromJson(reader, Map.class);
            // An empty file makes Gson return null, which is skipped here.
            if (loaded != null) {
                messages.putAll(loaded);
            }
        } catch (Exception e) {
            System.err.println("[Chaos Leaderboards] Error loading messages: " + e.getMessage());
        }
    }
    
    public void save() {
        // Overwrites the file with the current map, including any entries merged in by load;
        // errors are only logged.
        try (FileWriter writer = new FileWriter(CONFIG_FILE)) {
            GSON.toJson(messages, writer);
        } catch (Exception e) {
            System.err.println("[Chaos Leaderboards] Error saving messages: " + e.getMessage());
        }
    }
    
    /**
     * Replacements are read as alternating placeholder name and value, e.g.
     * get("firstcatch.stats", "count", 12) turns {count} into 12 before formatting.
     */
    public class_2561 get(String key, Object... replacements) {
        // An unknown key falls back to the key text itself, so a missing template shows its name
        // rather than failing.
        String message = messages.getOrDefault(key, key);
        
        // Simple replacement: {key} -> value
        if (replacements.length > 0) {
            if (replacements.length % 2 != 0) {
                // An odd trailing argument is ignored by the loop below
            }
            for (int i = 0; i < replacements.length - 1; i += 2) {
                String placeholder = "{" + replacements[i] + "}";
                // String.valueOf accepts any object, and a null value becomes the text null.
                String value = String.valueOf(replacements[i + 1]);
                // replace swaps every occurrence of the placeholder; a name with no match in the
                // template has no effect.
                message = message.replace(placeholder, value);
            }
        }
        
        // Parsing happens after substitution, so the template's formatting tags apply to the
        // substituted text.
        Component adventureComponent = MINI_MESSAGE.deserialize(message);
        // The Adventure component is serialized to JSON because that is the form the class_2561
        // conversion below takes as input.
        String json = GsonComponentSerializer.gson().serialize(adventureComponent);
        
        try {
            // With a server, parse the JSON using its registry access
            if (server != null) {
                return class_2561.class_2562.method_10872(JsonParser.parseString(json), server.method_30611());
            }
            // Without a server the class_2561 is built from the substituted string rather than
            // from the parsed JSON.
            return class_2561.method_43470(message); // Plain text fallback
        } catch (Exception e) {
            // Any conversion failure falls back the same way, so exceptions from this step don't
            // reach the caller.
            return class_2561.method_43470(message);
        }
    }
    
    /**
     * Returns the template without substitution or parsing, with the same key fallback as get.
     */
    public String getRaw(String key) {
        return messages.getOrDefault(key, key);
    }
}
