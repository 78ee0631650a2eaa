package harsh.chaos_leaderboards.data;

import java.util.UUID;

/**
 * The natural order ranks entries. For example, (value 10, time 200) sorts before (10, 300), which
 * sorts before (5, 100).
 */
public record LeaderboardEntry(UUID playerUuid, String playerName, long value, long timestamp) implements Comparable<LeaderboardEntry> {
    /**
     * Stamps the current time, so equal values rank by when each entry was created.
     */
    public LeaderboardEntry(UUID playerUuid, String playerName, long value) {
        this(playerUuid, playerName, value, System.currentTimeMillis());
    }

    @Override
    public int compareTo(LeaderboardEntry other) {
        // First compare by value (descending - higher is better)
        int valueCompare = Long.compare(other.value, this.value);
        if (valueCompare != 0) {
            return valueCompare;
        }
        // If values are equal, compare by timestamp (ascending - earlier timestamp is better)
        return Long.compare(this.timestamp, other.timestamp);
    }
}
