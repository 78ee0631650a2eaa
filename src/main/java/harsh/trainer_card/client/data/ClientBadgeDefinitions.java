package harsh.trainer_card.client.data;

import harsh.trainer_card.network.BadgeDefinitionsPayload;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Client-side storage for badge definitions
 */
@Environment(EnvType.CLIENT)
public class ClientBadgeDefinitions {
    
    // Available achievement badges received from the server
    private static final List<BadgeDefinitionsPayload.BadgeDefinition> achievementBadges = new ArrayList<>();
    
    /**
     * Update available badge definitions from server packet
     */
    public static void updateBadgeDefinitions(List<BadgeDefinitionsPayload.BadgeDefinition> badges) {
        // Replaces the whole list. Definitions missing from the new packet are dropped.
        achievementBadges.clear();
        achievementBadges.addAll(badges);
    }
    
    /**
     * Get all available achievement badges
     */
    public static List<BadgeDefinitionsPayload.BadgeDefinition> getAchievementBadges() {
        // Returns a copy, so callers can't change the stored list.
        return new ArrayList<>(achievementBadges);
    }
    
    /**
     * Get badge definition by permission
     */
    public static BadgeDefinitionsPayload.BadgeDefinition getBadgeByPermission(String permission) {
        for (BadgeDefinitionsPayload.BadgeDefinition badge : achievementBadges) {
            // The first definition in list order wins if permissions repeat. A stored definition
            // with a null permission would throw here.
            if (badge.permission.equals(permission)) {
                return badge;
            }
        }
        return null;
    }
    
    /**
     * Check if badge definitions have been loaded
     */
    public static boolean hasDefinitions() {
        // An update with an empty list also reads as not loaded.
        return !achievementBadges.isEmpty();
    }
    
    /**
     * Clear all badge definitions
     */
    public static void clear() {
        achievementBadges.clear();
    }
}
