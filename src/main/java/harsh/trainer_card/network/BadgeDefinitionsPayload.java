/*
 * Sends a whole list of badge definitions in one payload keyed trainer_card:badge_definitions,
 * each definition being four strings. The codec's encode writes the list size and then each
 * badge's permission, symbol, name and description in that order. Decode reads the size and
 * rebuilds that many definitions by reading four strings each in the same order, so both methods
 * must be changed together whenever a field is added or reordered.
 */
package harsh.trainer_card.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record BadgeDefinitionsPayload(
        List<BadgeDefinition> achievementBadges
) implements class_8710 {

    public static final class_8710.class_9154<BadgeDefinitionsPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("trainer_card", "badge_definitions"));

    /**
     * Plain immutable holder, and its field order is the order the codec uses on the wire.
     */
    public static class BadgeDefinition {
        public final String permission;
        public final String symbol;
        public final String name;
        public final String description;

        public BadgeDefinition(String permission, String symbol, String name, String description) {
            this.permission = permission;
            this.symbol = symbol;
            this.name = name;
            this.description = description;
        }
    }

    public static final class_9139<class_9129, BadgeDefinitionsPayload> CODEC = new class_9139<class_9129, BadgeDefinitionsPayload>() {

        @Override
        public BadgeDefinitionsPayload decode(class_9129 buf) {
            // Decode achievement badges
            int achievementBadgesSize = buf.method_10816();
            // A size of zero skips the loop and yields an empty list rather than null.
            List<BadgeDefinition> achievementBadges = new ArrayList<>();
            for (int i = 0; i < achievementBadgesSize; i++) {
                String permission = buf.method_19772();
                String symbol = buf.method_19772();
                String name = buf.method_19772();
                String description = buf.method_19772();
                achievementBadges.add(new BadgeDefinition(permission, symbol, name, description));
            }

            return new BadgeDefinitionsPayload(achievementBadges);
        }

        @Override
        public void encode(class_9129 buf, BadgeDefinitionsPayload payload) {
            // Encode achievement badges
            buf.method_10804(payload.achievementBadges().size());
            for (BadgeDefinition badge : payload.achievementBadges()) {
                buf.method_10814(badge.permission);
                buf.method_10814(badge.symbol);
                buf.method_10814(badge.name);
                buf.method_10814(badge.description);
            }
        }
    };

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
