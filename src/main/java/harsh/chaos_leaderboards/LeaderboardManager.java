/*
 * Keeps an in-memory cache of PlayerStats keyed by UUID, fills it from disk at startup and updates
 * it as players catch or defeat Pokémon, saving a player's stats right after every change. Players
 * missing from the cache are loaded or created on first use through getOrCreateStats, which every
 * update method goes through. getTopPlayers builds a ranked board for one stat type from the
 * cached players, leaving out hidden ones.
 */
package harsh.chaos_leaderboards;

import harsh.chaos_leaderboards.data.LeaderboardEntry;
import harsh.chaos_leaderboards.data.LeaderboardType;
import harsh.chaos_leaderboards.data.PlayerStats;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

public class LeaderboardManager {
    public static final LeaderboardManager INSTANCE = new LeaderboardManager();
    
    /**
     * Only players in this map appear on any board, so stats that loadAllStats did not return are
     * not ranked until that player gets an update.
     */
    private final ConcurrentHashMap<UUID, PlayerStats> playerStats = new ConcurrentHashMap<>();
    
    private LeaderboardManager() {}
    
    public void loadAllStats() {
        PlayerStats.loadAll().forEach(stats -> playerStats.put(stats.getUuid(), stats));
    }
    
    public PlayerStats getOrCreateStats(UUID uuid, String name) {
        // The name is set only when the player first enters the cache, so a later name passed here
        // for a cached player is ignored.
        return playerStats.computeIfAbsent(uuid, id -> {
            PlayerStats stats = PlayerStats.load(uuid);
            stats.setName(name);
            return stats;
        });
    }
    
    public void incrementCaptures(UUID uuid, String name) {
        PlayerStats stats = getOrCreateStats(uuid, name);
        stats.incrementPokemonCaptured();
        // Each change is saved immediately rather than batched.
        stats.save();
    }
    
    public void incrementDefeats(UUID uuid, String name) {
        PlayerStats stats = getOrCreateStats(uuid, name);
        stats.incrementPokemonDefeated();
        stats.save();
    }
    
    public void updatePokedexCompletion(UUID uuid, String name, long completion) {
        PlayerStats stats = getOrCreateStats(uuid, name);
        // Completion is overwritten with the given value, not added to.
        stats.setPokedexCompletion(completion);
        stats.save();
    }
    
    public void incrementLegendaryCaptures(UUID uuid, String name) {
        PlayerStats stats = getOrCreateStats(uuid, name);
        stats.incrementLegendaryCaptured();
        stats.save();
    }
    
    public void incrementShinyCaptures(UUID uuid, String name) {
        PlayerStats stats = getOrCreateStats(uuid, name);
        stats.incrementShinyCaptured();
        stats.save();
    }
    
    public List<LeaderboardEntry> getTopPlayers(LeaderboardType type, int limit) {
        // Hidden players are dropped before sorting by LeaderboardEntry's own ordering and before
        // the limit, so the limit counts visible players only.
        return playerStats.values().stream()
                .filter(stats -> !stats.isHidden())
                .map(stats -> {
                    // Each type picks one counter as the score along with that counter's
                    // timestamp, e.g. SHINY_CAPTURED ranks by the shiny count.
                    return switch (type) {
                        case POKEMON_CAPTURED -> new LeaderboardEntry(
                                stats.getUuid(), stats.getName(), stats.getPokemonCaptured(), stats.getPokemonCapturedTimestamp());
                        case POKEMON_DEFEATED -> new LeaderboardEntry(
                                stats.getUuid(), stats.getName(), stats.getPokemonDefeated(), stats.getPokemonDefeatedTimestamp());
                        case POKEDEX_COMPLETION -> new LeaderboardEntry(
                                stats.getUuid(), stats.getName(), stats.getPokedexCompletion(), stats.getPokedexCompletionTimestamp());
                        case LEGENDARY_CAPTURED -> new LeaderboardEntry(
                                stats.getUuid(), stats.getName(), stats.getLegendaryCaptured(), stats.getLegendaryCapturedTimestamp());
                        case SHINY_CAPTURED -> new LeaderboardEntry(
                                stats.getUuid(), stats.getName(), stats.getShinyCaptured(), stats.getShinyCapturedTimestamp());
                    };
                })
                .sorted()
                .limit(limit)
                .collect(Collectors.toList());
    }
}
