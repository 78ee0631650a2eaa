/*
 * Keeps a per-player count of finished arena runs, loaded from an NBT file when the object is
 * built and written back in full after every new completion. recordCompletion is the only path
 * that changes a count: it increments, saves, then announces the first and every tenth completion
 * to all players and logs the new total. Lookups return 0 for unknown players, and the bulk
 * getters return sums or copies rather than the live map.
 */
package me.ralronex.deadmansarena.data;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import me.ralronex.deadmansarena.NovaRaids;
import me.ralronex.deadmansarena.managers.ArenaManager;

import net.minecraft.class_124;
import net.minecraft.class_2487;
import net.minecraft.class_2507;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public class PlayerCompletionData {
    /**
     * The file is resolved against the process's working directory under config/deadmansarena, the
     * same folder used by both saveData and loadData.
     */
    private static final String DATA_FILE = "arena_completions.nbt";
    private final Map<UUID, Integer> completions;
    private final NovaRaids nr;

    public PlayerCompletionData(NovaRaids nr) {
        this.completions = new HashMap<>();
        this.nr = nr;
        // The map and nr must be assigned before this call, since loading fills the map and logs
        // through nr.
        loadData();
    }

    /**
     * Record a completion for a player and save to disk
     */
    public void recordCompletion(class_3222 player) {
        UUID playerId = player.method_5667();
        String playerName = player.method_5477().getString();

        // Increment completion count
        int completionCount = completions.getOrDefault(playerId, 0) + 1;
        // An unseen player starts from 0, so their first call stores 1.
        completions.put(playerId, completionCount);

        // Save to disk immediately
        saveData();

        // Broadcast completion message
        broadcastCompletion(playerName, completionCount);

        nr.logInfo("[ARENA] Player " + playerName + " completed the arena for the " + completionCount + " time(s)");
    }

    /**
     * Broadcast a completion message to all players with filtering
     */
    private void broadcastCompletion(String playerName, int completionCount) {
        MinecraftServer server = nr.server();
        // With no server the message is skipped silently, but the count has already been saved by
        // then.
        if (server == null) return;

        class_2561 message = null;

        // Always broadcast first completions
        if (completionCount == 1) {
            message = class_2561.method_43470("⧻ ⧤ ").method_27692(class_124.field_1068)
                    .method_10852(class_2561.method_43470(playerName).method_10862(class_2583.field_24360.method_27703(ArenaManager.ARENA_COLOR)))
                    .method_10852(class_2561.method_43470(" has completed all waves of the Battle Arena!").method_10862(class_2583.field_24360.method_27703(ArenaManager.ARENA_COLOR)));
        }
        // Broadcast completions of milestones: multiples of 10 (10, 20, 30, etc.)
        else if (completionCount % 10 == 0) {
            // Counts 2 through 9, 11 through 19 and so on get no broadcast; only the
            // first-completion text and this milestone text are ever sent.
            message = class_2561.method_43470("⧻ ⧤ ").method_27692(class_124.field_1068)
                    .method_10852(class_2561.method_43470(playerName).method_10862(class_2583.field_24360.method_27703(ArenaManager.ARENA_COLOR)))
                    .method_10852(class_2561.method_43470(" has completed the Battle Arena ").method_10862(class_2583.field_24360.method_27703(ArenaManager.ARENA_COLOR)))
                    .method_10852(class_2561.method_43470(String.valueOf(completionCount)).method_10862(class_2583.field_24360.method_27703(ArenaManager.ARENA_COLOR)))
                    .method_10852(class_2561.method_43470(" times!").method_10862(class_2583.field_24360.method_27703(ArenaManager.ARENA_COLOR)));
        }

        // Send broadcast messages if defined
        if (message != null) {
            server.method_3760().method_43514(message, false);
        }
    }

    /**
     * Get the number of times a player has completed the arena
     */
    public int getCompletionCount(UUID playerId) {
        return completions.getOrDefault(playerId, 0);
    }

    /**
     * Get the number of times a player has completed the arena
     */
    public int getCompletionCount(class_3222 player) {
        return getCompletionCount(player.method_5667());
    }

    /**
     * Save completion data to NBT file
     */
    private void saveData() {
        try {
            File configDir = new File("config/deadmansarena");
            if (!configDir.exists()) {
                // If the folder cannot be made, the write below throws and the catch logs it,
                // leaving the in-memory counts intact.
                configDir.mkdirs();
            }

            File dataFile = new File(configDir, DATA_FILE);

            class_2487 compound = new class_2487();
            class_2487 completionsCompound = new class_2487();

            for (Map.Entry<UUID, Integer> entry : completions.entrySet()) {
                // Each entry is keyed by the UUID's string form, which loadData parses back with
                // UUID.fromString.
                completionsCompound.method_10569(entry.getKey().toString(), entry.getValue());
            }

            compound.method_10566("completions", completionsCompound);

            // The whole map is written on each save, not just the changed entry.
            class_2507.method_10630(compound, dataFile.toPath());

        } catch (IOException e) {
            nr.logError("Failed to save arena completion data: " + e.getMessage());
        }
    }

    /**
     * Load completion data from NBT file
     */
    private void loadData() {
        try {
            File dataFile = new File("config/deadmansarena", DATA_FILE);

            // A missing file is a normal first start, leaving the map empty.
            if (!dataFile.exists()) {
                nr.logInfo("No existing arena completion data found, starting fresh");
                return;
            }

            class_2487 compound = class_2507.method_10633(dataFile.toPath());

            // A file without a completions entry loads as no data but still logs a count of 0.
            if (compound.method_10545("completions")) {
                class_2487 completionsCompound = compound.method_10562("completions");

                for (String key : completionsCompound.method_10541()) {
                    try {
                        UUID playerId = UUID.fromString(key);
                        int count = completionsCompound.method_10550(key);
                        completions.put(playerId, count);
                    } catch (IllegalArgumentException e) {
                        // Keys that are not UUID strings are logged and skipped, so one bad key
                        // does not stop the rest from loading.
                        nr.logError("Invalid UUID in completion data: " + key);
                    }
                }
            }

            nr.logInfo("Loaded arena completion data for " + completions.size() + " players");

        } catch (IOException e) {
            // A read error is only logged; the map stays empty, and the next save writes a file
            // holding only counts recorded since.
            nr.logError("Failed to load arena completion data: " + e.getMessage());
        }
    }

    /**
     * Get total completions across all players
     */
    public int getTotalCompletions() {
        return completions.values().stream().mapToInt(Integer::intValue).sum();
    }

    /**
     * Get all player completions
     */
    public Map<UUID, Integer> getAllCompletions() {
        return new HashMap<>(completions);
    }
}
