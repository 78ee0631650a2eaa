/*
 * Keeps one player's leaderboard counters and a hidden flag, each counter paired with a
 * millisecond timestamp, and persists them as one pretty-printed JSON file per UUID in the config
 * stats directory. load reads a single player, loadAll reads the whole directory, and save writes
 * this object back. Counters change only through the increment and setter methods, which also
 * decide when each timestamp moves.
 */
package harsh.chaos_leaderboards.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.fabricmc.loader.api.FabricLoader;

public class PlayerStats {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final File STATS_DIR = FabricLoader.getInstance()
            .getConfigDir()
            .resolve("Chaos_Leaderboards/stats")
            .toFile();

    static {
        // Runs once when the class is initialised, so the directory exists before any load or save
        // in this class.
        if (!STATS_DIR.exists()) {
            STATS_DIR.mkdirs();
        }
    }

    /**
     * Gson writes and reads these fields directly, so their names are the JSON keys in each stats
     * file.
     */
    private UUID uuid;
    private String name;
    private long pokemonCaptured;
    private long pokemonCapturedTimestamp;
    private long pokemonDefeated;
    private long pokemonDefeatedTimestamp;
    private long pokedexCompletion;
    private long pokedexCompletionTimestamp;
    private long legendaryCaptured;
    private long legendaryCapturedTimestamp;
    private long shinyCaptured;
    private long shinyCapturedTimestamp;
    private boolean hidden;

    public PlayerStats(UUID uuid, String name) {
        this.uuid = uuid;
        this.name = name;
        this.pokemonCaptured = 0;
        // Every timestamp starts at creation time and later moves only under the condition in its
        // matching increment or setter.
        this.pokemonCapturedTimestamp = System.currentTimeMillis();
        this.pokemonDefeated = 0;
        this.pokemonDefeatedTimestamp = System.currentTimeMillis();
        this.pokedexCompletion = 0;
        this.pokedexCompletionTimestamp = System.currentTimeMillis();
        this.legendaryCaptured = 0;
        this.legendaryCapturedTimestamp = System.currentTimeMillis();
        this.shinyCaptured = 0;
        this.shinyCapturedTimestamp = System.currentTimeMillis();
        this.hidden = false;
    }

    public static PlayerStats load(UUID uuid) {
        // A missing file yields fresh zero stats named Unknown, which are not written to disk
        // until save is called.
        File file = new File(STATS_DIR, uuid + ".json");
        if (!file.exists()) {
            return new PlayerStats(uuid, "Unknown");
        }

        try (FileReader reader = new FileReader(file)) {
            // With no no-argument constructor, Gson fills fields without running the constructor,
            // so keys missing from the file leave those fields at zero, false or null.
            return GSON.fromJson(reader, PlayerStats.class);
        } catch (Exception e) {
            // A read or parse error is treated like a missing file, so the caller gets blank stats
            // instead of an exception.
            return new PlayerStats(uuid, "Unknown");
        }
    }

    public static List<PlayerStats> loadAll() {
        List<PlayerStats> stats = new ArrayList<>();
        // listFiles returns null when the directory cannot be listed, giving an empty list; every
        // entry is read regardless of its name or extension.
        File[] files = STATS_DIR.listFiles();
        if (files != null) {
            for (File file : files) {
                try (FileReader reader = new FileReader(file)) {
                    PlayerStats stat = GSON.fromJson(reader, PlayerStats.class);
                    if (stat != null) {
                        stats.add(stat);
                    }
                } catch (Exception e) {
                    // Skip corrupted files
                }
            }
        }
        return stats;
    }

    public void save() {
        // Uses the same UUID-named path as load, so each save replaces the player's previous file.
        File file = new File(STATS_DIR, uuid + ".json");
        try (FileWriter writer = new FileWriter(file)) {
            GSON.toJson(this, writer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public UUID getUuid() { return uuid; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    public long getPokemonCaptured() { return pokemonCaptured; }
    public long getPokemonCapturedTimestamp() { return pokemonCapturedTimestamp; }
    public void incrementPokemonCaptured() { 
        // The timestamp moves only on the increment from zero, e.g. counts going 0 to 1 at t1 and
        // 1 to 2 at t2 leave the timestamp at t1.
        if (pokemonCaptured == 0) {
            pokemonCapturedTimestamp = System.currentTimeMillis();
        }
        pokemonCaptured++; 
    }

    public long getPokemonDefeated() { return pokemonDefeated; }
    public long getPokemonDefeatedTimestamp() { return pokemonDefeatedTimestamp; }
    public void incrementPokemonDefeated() { 
        // Same first-increment rule as incrementPokemonCaptured.
        if (pokemonDefeated == 0) {
            pokemonDefeatedTimestamp = System.currentTimeMillis();
        }
        pokemonDefeated++; 
    }

    public long getPokedexCompletion() { return pokedexCompletion; }
    public void setPokedexCompletion(long completion) { 
        // Only a strictly higher value is stored, so equal or lower reports keep both value and
        // time; e.g. 50, then 50, then 48 leaves 50 with the first time.
        if (completion > this.pokedexCompletion) {
            this.pokedexCompletion = completion;
            this.pokedexCompletionTimestamp = System.currentTimeMillis();
        }
    }
    public long getPokedexCompletionTimestamp() { return pokedexCompletionTimestamp; }

    public long getLegendaryCaptured() { return legendaryCaptured; }
    public long getLegendaryCapturedTimestamp() { return legendaryCapturedTimestamp; }
    public void incrementLegendaryCaptured() { 
        // Same first-increment rule as the other counters.
        if (legendaryCaptured == 0) {
            legendaryCapturedTimestamp = System.currentTimeMillis();
        }
        legendaryCaptured++; 
    }

    public long getShinyCaptured() { return shinyCaptured; }
    public long getShinyCapturedTimestamp() { return shinyCapturedTimestamp; }
    public void incrementShinyCaptured() { 
        // Same first-increment rule as the other counters.
        if (shinyCaptured == 0) {
            shinyCapturedTimestamp = System.currentTimeMillis();
        }
        shinyCaptured++; 
    }
    
    public boolean isHidden() { return hidden; }
    /**
     * The flag is only stored in memory here; it reaches disk on the next save.
     */
    public void setHidden(boolean hidden) { this.hidden = hidden; }
}
