/*
 * Holds the latest leaderboard rows for each category in one shared instance. The client packet
 * receiver writes to it, and the leaderboard screen reads from it on every draw. Each update
 * replaces the whole list for its type.
 */
package harsh.chaos_leaderboards.client;

import harsh.chaos_leaderboards.data.LeaderboardEntry;
import harsh.chaos_leaderboards.data.LeaderboardType;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class ClientLeaderboardCache {
    public static final ClientLeaderboardCache INSTANCE = new ClientLeaderboardCache();

    private final ConcurrentHashMap<LeaderboardType, List<LeaderboardEntry>> cache = new ConcurrentHashMap<>();

    private ClientLeaderboardCache() {
    }

    public void updateLeaderboard(LeaderboardType type, List<LeaderboardEntry> entries) {
        cache.put(type, entries);
    }

    public List<LeaderboardEntry> getLeaderboard(LeaderboardType type) {
        // A category with no update yet reads as an empty immutable list, so callers never get
        // null back.
        return cache.getOrDefault(type, Collections.emptyList());
    }

    public void clear() {
        cache.clear();
    }
}
