package harsh.trainer_card;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_3222;

/**
 * Provides chat badges for players based on their permissions
 */
public class ChatBadgeProvider {

    /**
     * Gets the chat badges string for a player based on their permissions
     * Returns badges in order: Nitro, Donator (highest only), Staff, Achievement
     */
    public static String getPlayerChatBadges(class_3222 player) {
        // A null player gets an empty prefix rather than an exception.
        if (player == null) {
            return "";
        }

        // Symbols are joined with single spaces in a fixed order: nitro, donator, staff, selected
        // achievement. Each category adds at most one symbol.
        List<String> badges = new ArrayList<>();

        // Check Nitro badge first
        String nitroBadge = getNitroBadge(player);
        if (!nitroBadge.isEmpty()) {
            badges.add(nitroBadge);
        }

        // Check highest Donator badge (only show the highest one)
        String donatorBadge = getHighestDonatorBadge(player);
        if (!donatorBadge.isEmpty()) {
            badges.add(donatorBadge);
        }

        // Check Staff badge
        String staffBadge = getStaffBadge(player);
        if (!staffBadge.isEmpty()) {
            badges.add(staffBadge);
        }

        // Check selected Achievement badge
        String selectedBadge = getSelectedAchievementBadge(player);
        if (!selectedBadge.isEmpty()) {
            badges.add(selectedBadge);
        }

        return String.join(" ", badges);
    }

    /**
     * Only the first matching nitro badge is shown.
     */
    private static String getNitroBadge(class_3222 player) {
        for (BadgeUtil.Badge badge : BadgeUtil.getAllNitroBadges()) {
            if (BadgeUtil.hasPermission(player, badge.getPermission())) {
                return badge.getSymbol();
            }
        }
        return "";
    }

    /**
     * Relies on the donator list being ordered lowest tier first. With the defaults, donator.3 is
     * checked before donator.2 and donator.1.
     */
    private static String getHighestDonatorBadge(class_3222 player) {
        // Return the first badge found, scanning from the last one in the list
        List<BadgeUtil.Badge> donatorBadges = BadgeUtil.getAllDonatorBadges();

        // Check in reverse order (highest tier first)
        for (int i = donatorBadges.size() - 1; i >= 0; i--) {
            BadgeUtil.Badge badge = donatorBadges.get(i);
            if (BadgeUtil.hasPermission(player, badge.getPermission())) {
                return badge.getSymbol();
            }
        }
        return "";
    }

    private static String getStaffBadge(class_3222 player) {
        for (BadgeUtil.Badge badge : BadgeUtil.getAllStaffBadges()) {
            if (BadgeUtil.hasPermission(player, badge.getPermission())) {
                return badge.getSymbol();
            }
        }
        return "";
    }

    private static String getSelectedAchievementBadge(class_3222 player) {
        // Get the selected badge from server-side storage
        try {
            // "No Badge" is the value that stands for no selection, alongside null and empty. Any
            // exception also yields an empty string.
            String selectedBadgePermission = BadgeUtil.getSelectedBadge(player);

            // Return empty string if no badge is selected or "No Badge"
            if (selectedBadgePermission == null ||
                    selectedBadgePermission.isEmpty() ||
                    selectedBadgePermission.equals("No Badge")) {
                return "";
            }

            // Find the badge by permission to get its symbol
            BadgeUtil.Badge badge = BadgeUtil.findBadgeByPermission(selectedBadgePermission);
            // A selection whose badge was removed from the config on a reload shows nothing.
            if (badge == null || badge.getSymbol().isEmpty()) {
                return "";
            }

            return badge.getSymbol();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Get formatted badge string for chat display (with trailing space if badges exist)
     */
    public static String getFormattedChatBadges(class_3222 player) {
        String badges = getPlayerChatBadges(player);
        if (badges.isEmpty()) {
            return "";
        }
        // The trailing space lets callers place the result directly before other text.
        return badges + " ";
    }

    /**
     * Get a map of badge symbols to their descriptions for the player
     */
    public static Map<String, String> getPlayerBadgeDescriptions(class_3222 player) {
        // Keyed by symbol, so badges sharing a symbol keep one entry, the last one put. Unlike the
        // chat prefix, every matching nitro and staff badge is added here, not just the first.
        Map<String, String> descriptions = new HashMap<>();

        if (player == null) {
            return descriptions;
        }

        // Check Nitro badge
        for (BadgeUtil.Badge badge : BadgeUtil.getAllNitroBadges()) {
            if (BadgeUtil.hasPermission(player, badge.getPermission())) {
                descriptions.put(badge.getSymbol(), badge.getDescription());
            }
        }

        // Check highest Donator badge
        List<BadgeUtil.Badge> donatorBadges = BadgeUtil.getAllDonatorBadges();
        for (int i = donatorBadges.size() - 1; i >= 0; i--) {
            BadgeUtil.Badge badge = donatorBadges.get(i);
            if (BadgeUtil.hasPermission(player, badge.getPermission())) {
                descriptions.put(badge.getSymbol(), badge.getDescription());
                break; // Only add the highest one
            }
        }

        // Check Staff badges
        for (BadgeUtil.Badge badge : BadgeUtil.getAllStaffBadges()) {
            if (BadgeUtil.hasPermission(player, badge.getPermission())) {
                descriptions.put(badge.getSymbol(), badge.getDescription());
            }
        }

        // Check Achievement badge (selected)
        try {
            String selectedBadgePermission = BadgeUtil.getSelectedBadge(player);
            if (selectedBadgePermission != null && !selectedBadgePermission.isEmpty()
                    && !selectedBadgePermission.equals("No Badge")) {
                BadgeUtil.Badge badge = BadgeUtil.findBadgeByPermission(selectedBadgePermission);
                if (badge != null && !badge.getSymbol().isEmpty()) {
                    descriptions.put(badge.getSymbol(), badge.getDescription());
                }
            }
        } catch (Exception e) {
            // Ignore errors
        }

        return descriptions;
    }
}
