package harsh.trainer_card.client.data;

import harsh.trainer_card.network.PlayerBadgeDataPayload;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Client-side storage for player badge information
 */
@Environment(EnvType.CLIENT)
public class ClientBadgeData {
    
    // Map of player name -> badge information
    private static final Map<String, PlayerBadgeDataPayload.PlayerBadgeInfo> playerBadges = new ConcurrentHashMap<>();
    
    /**
     * Update badge data for multiple players from server packet
     */
    public static void updatePlayerBadges(Map<String, PlayerBadgeDataPayload.PlayerBadgeInfo> badges) {
        // Full replacement. Players missing from the packet lose their entries, and a reader
        // running between clear and putAll may see an empty map.
        playerBadges.clear();
        playerBadges.putAll(badges);
    }
    
    /**
     * Get formatted badges for a player
     */
    public static String getPlayerBadges(String playerName) {
        PlayerBadgeDataPayload.PlayerBadgeInfo badgeInfo = playerBadges.get(playerName);
        // Players without data give "", so callers can't tell them apart from players whose
        // formatted badges are empty.
        return badgeInfo != null ? badgeInfo.formattedBadges : "";
    }
    
    /**
     * Get badge descriptions for a player (symbol -> description)
     */
    public static Map<String, String> getPlayerBadgeDescriptions(String playerName) {
        PlayerBadgeDataPayload.PlayerBadgeInfo badgeInfo = playerBadges.get(playerName);
        // Known players get the payload's own map, not a copy. Unknown players get a new empty map
        // each call.
        return badgeInfo != null ? badgeInfo.badgeDescriptions : new HashMap<>();
    }
    
    /**
     * Get description for a specific badge symbol
     */
    public static String getBadgeDescription(String playerName, char badgeSymbol) {
        Map<String, String> descriptions = getPlayerBadgeDescriptions(playerName);
        // Only one-char symbols can match through this overload. Use the String version for longer
        // symbols.
        return descriptions.get(String.valueOf(badgeSymbol));
    }
    
    /**
     * Get description for a specific badge symbol (string version)
     */
    public static String getBadgeDescription(String playerName, String badgeSymbol) {
        Map<String, String> descriptions = getPlayerBadgeDescriptions(playerName);
        // Returns null for an unknown player or for a symbol with no description.
        return descriptions.get(badgeSymbol);
    }
    
    /**
     * Check if we have badge data for a player
     */
    public static boolean hasPlayerBadges(String playerName) {
        return playerBadges.containsKey(playerName);
    }
    
    /**
     * Get all cached player badge data
     */
    public static Map<String, PlayerBadgeDataPayload.PlayerBadgeInfo> getAllPlayerBadges() {
        // Snapshot copy. Later updates don't show in it, and changes to it don't reach the cache.
        return new HashMap<>(playerBadges);
    }
    
    /**
     * Clear all cached badge data
     */
    public static void clear() {
        playerBadges.clear();
    }
}
