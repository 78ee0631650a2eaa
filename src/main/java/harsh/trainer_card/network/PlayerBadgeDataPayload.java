/*
 * Sends badge information for several players, keyed by player name; each value holds one
 * formatted badge string and a map from badge symbol to description. CODEC writes two levels, each
 * with its own count: first the number of players, then for each player the name, the formatted
 * string, an inner count and that many symbol/description pairs. Decode rebuilds both levels as
 * HashMaps, so the sender's entry order is not kept.
 */
package harsh.trainer_card.network;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record PlayerBadgeDataPayload(Map<String, PlayerBadgeDataPayload.PlayerBadgeInfo> playerBadges) implements class_8710 {
    public static final class_8710.class_9154<PlayerBadgeDataPayload> ID = 
        new class_8710.class_9154<>(class_2960.method_60655("trainer_card", "player_badge_data"));

    /**
     * The constructor keeps the map it is given rather than a copy, so later changes to that map
     * show through this holder.
     */
    public static class PlayerBadgeInfo {
        public final String formattedBadges;
        public final Map<String, String> badgeDescriptions;

        public PlayerBadgeInfo(String formattedBadges, Map<String, String> badgeDescriptions) {
            this.formattedBadges = formattedBadges;
            this.badgeDescriptions = badgeDescriptions;
        }
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }

    public static final class_9139<class_9129, PlayerBadgeDataPayload> CODEC = new class_9139<class_9129, PlayerBadgeDataPayload>() {
        @Override
        public PlayerBadgeDataPayload decode(class_9129 buf) {
            int size = buf.method_10816();
            Map<String, PlayerBadgeInfo> playerBadges = new HashMap<>();
            for (int i = 0; i < size; i++) {
                String playerName = buf.method_19772();
                String formattedBadges = buf.method_19772();
                
                // Read badge descriptions
                int badgeCount = buf.method_10816();
                // A fresh map for each player keeps descriptions separate, and a repeated symbol
                // within one player overwrites the earlier description.
                Map<String, String> badgeDescriptions = new HashMap<>();
                for (int j = 0; j < badgeCount; j++) {
                    String symbol = buf.method_19772();
                    String description = buf.method_19772();
                    badgeDescriptions.put(symbol, description);
                }
                
                // A repeated player name replaces the earlier entry, so the decoded map can hold
                // fewer players than size.
                playerBadges.put(playerName, new PlayerBadgeInfo(formattedBadges, badgeDescriptions));
            }
            return new PlayerBadgeDataPayload(playerBadges);
        }

        @Override
        public void encode(class_9129 buf, PlayerBadgeDataPayload payload) {
            buf.method_10804(payload.playerBadges.size());
            for (Map.Entry<String, PlayerBadgeInfo> entry : payload.playerBadges.entrySet()) {
                buf.method_10814(entry.getKey());
                buf.method_10814(entry.getValue().formattedBadges);
                
                // Write badge descriptions
                buf.method_10804(entry.getValue().badgeDescriptions.size());
                for (Map.Entry<String, String> badgeEntry : entry.getValue().badgeDescriptions.entrySet()) {
                    buf.method_10814(badgeEntry.getKey());
                    buf.method_10814(badgeEntry.getValue());
                }
            }
        }
    };
}
