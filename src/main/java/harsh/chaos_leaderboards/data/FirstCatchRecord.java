/*
 * Immutable holder for one species' first catch: the species name, the catching player's UUID and
 * name, and a timestamp, all fixed at construction and exposed only through getters.
 */
package harsh.chaos_leaderboards.data;

import java.util.UUID;

public class FirstCatchRecord {
    private final String speciesName;
    private final UUID playerUuid;
    private final String playerName;
    /**
     * The unit is whatever the creator passes; this class neither sets nor checks it.
     */
    private final long timestamp;
    
    public FirstCatchRecord(String speciesName, UUID playerUuid, String playerName, long timestamp) {
        this.speciesName = speciesName;
        this.playerUuid = playerUuid;
        this.playerName = playerName;
        this.timestamp = timestamp;
    }
    
    public String getSpeciesName() {
        return speciesName;
    }
    
    public UUID getPlayerUuid() {
        return playerUuid;
    }
    
    public String getPlayerName() {
        return playerName;
    }
    
    public long getTimestamp() {
        return timestamp;
    }
}
