/*
 * Records, per species, the first player to catch it, keeps the records in a JSON file under the
 * config directory, and lists them in catch order. Species names are lowercased for every lookup,
 * so "Pikachu" and "pikachu" share one record. recordCatch and markAsUncaught rewrite the whole
 * file on each change. Only load creates the data folder, so on a fresh install a save before load
 * cannot open the file and only logs the error.
 */
package harsh.chaos_leaderboards;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import harsh.chaos_leaderboards.data.FirstCatchRecord;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.lang.reflect.Type;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.loader.api.FabricLoader;

public class FirstCatchTracker {
    public static final FirstCatchTracker INSTANCE = new FirstCatchTracker();
    
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final File DATA_FILE = FabricLoader.getInstance().getConfigDir()
            .resolve("Chaos_Leaderboards/first_catches.json").toFile();
    
    /**
     * Keyed by lowercased species name; each value keeps the name as it was first given.
     */
    private final ConcurrentHashMap<String, FirstCatchRecord> firstCatches = new ConcurrentHashMap<>();
    
    private FirstCatchTracker() {}
    
    public void load() {
        if (!DATA_FILE.exists()) {
            // A missing file is created holding an empty map, so later restarts find a readable
            // file.
            DATA_FILE.getParentFile().mkdirs();
            save();
            return;
        }
        
        try (FileReader reader = new FileReader(DATA_FILE)) {
            Type type = new TypeToken<HashMap<String, FirstCatchRecord>>(){}.getType();
            Map<String, FirstCatchRecord> loaded = GSON.fromJson(reader, type);
            // Gson returns null for an empty file, which leaves the map unchanged; putAll merges
            // without clearing, so loading twice keeps earlier entries.
            if (loaded != null) {
                firstCatches.putAll(loaded);
            }
        } catch (Exception e) {
            System.err.println("[Chaos Leaderboards] Error loading first catches: " + e.getMessage());
            // An unreadable file is renamed aside with a timestamp suffix so the next save, which
            // writes a fresh file, does not overwrite its contents.
            File backup = new File(DATA_FILE.getPath() + ".corrupt-" + System.currentTimeMillis());
            if (DATA_FILE.renameTo(backup)) {
                System.err.println("[Chaos Leaderboards] Unreadable first catches file kept as " + backup.getName());
            }
        }
    }
    
    public void save() {
        try (FileWriter writer = new FileWriter(DATA_FILE)) {
            GSON.toJson(firstCatches, writer);
        } catch (Exception e) {
            System.err.println("[Chaos Leaderboards] Error saving first catches: " + e.getMessage());
        }
    }
    
    public boolean recordCatch(String speciesName, UUID playerUuid, String playerName) {
        String key = speciesName.toLowerCase();
        // Only the first catch of a species counts; later catches return false and leave the
        // record and the file unchanged.
        if (firstCatches.containsKey(key)) {
            return false;
        }
        
        FirstCatchRecord record = new FirstCatchRecord(
                speciesName,
                playerUuid,
                playerName,
                System.currentTimeMillis()
        );
        
        firstCatches.put(key, record);
        save();
        return true;
    }
    
    public boolean hasBeenCaught(String speciesName) {
        return firstCatches.containsKey(speciesName.toLowerCase());
    }
    
    public FirstCatchRecord getFirstCatch(String speciesName) {
        return firstCatches.get(speciesName.toLowerCase());
    }
    
    public boolean markAsUncaught(String speciesName) {
        String key = speciesName.toLowerCase();
        // Returns true only when a record existed, and the file is rewritten only in that case.
        boolean removed = firstCatches.remove(key) != null;
        if (removed) {
            save();
        }
        return removed;
    }
    
    /**
     * Oldest catch first, by the timestamp set in recordCatch.
     */
    public List<FirstCatchRecord> getAllFirstCatches() {
        return firstCatches.values().stream()
                .sorted(Comparator.comparingLong(FirstCatchRecord::getTimestamp))
                .toList();
    }
    
    public int getTotalUniqueSpeciesCaught() {
        return firstCatches.size();
    }
}
