/*
 * Registers four PlaceholderAPI placeholders under the trainer namespace that render a player's
 * badge data in text. Three of them read the player's selected badge permission through
 * BadgeUtil.getSelectedBadge, look up its definition with findBadgeByPermission, and return its
 * symbol (with the description attached), its name or its description. The fourth scans
 * BadgeUtil's donator badge list and returns the symbol of the last badge whose permission the
 * player holds. Each handler returns an invalid result when the context has no player and an empty
 * value when nothing fits, so the placeholder renders blank rather than failing.
 */
package harsh.trainer_card;

import eu.pb4.placeholders.api.PlaceholderResult;
import eu.pb4.placeholders.api.Placeholders;

import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_2568;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

/**
 * PlaceholderAPI integration for Trainer Card mod
 * Provides placeholders for displaying badge information
 */
public class TrainerCardPlaceholders {
    
    /**
     * Register all Trainer Card placeholders with PlaceholderAPI
     */
    public static void register() {
        // %trainer:selected_badge% - Returns the selected badge symbol as hoverable text
        Placeholders.register(
            class_2960.method_60655("trainer", "selected_badge"),
            (ctx, argument) -> {
                // player() is only read after this check; a context without a player gets the
                // invalid result at the end of this lambda.
                if (ctx.hasPlayer()) {
                    class_3222 player = ctx.player();
                    String selectedBadge = BadgeUtil.getSelectedBadge(player);
                    
                    // The literal "No Badge" is treated the same as a null or empty selection, so
                    // it never reaches the lookup and the output is blank.
                    if (selectedBadge != null && !selectedBadge.isEmpty() && !selectedBadge.equals("No Badge")) {
                        // Find the badge definition to get symbol and description
                        BadgeUtil.Badge badge = BadgeUtil.findBadgeByPermission(selectedBadge);
                        
                        // A permission with no matching definition, or a definition without a
                        // symbol, yields an empty value; only a non-empty symbol is wrapped.
                        if (badge != null && badge.getSymbol() != null && !badge.getSymbol().isEmpty()) {
                            // The visible text is the symbol alone; the style callback attaches a
                            // class_2568 built from field_24342 and the description text.
                            class_2561 badgeText = class_2561.method_43470(badge.getSymbol())
                                .method_27694(style -> style.method_10949(new class_2568(
                                    class_2568.class_5247.field_24342,
                                    class_2561.method_43470(badge.getDescription())
                                )));
                            return PlaceholderResult.value(badgeText);
                        } else {
                            // Fallback to empty if badge not found
                            return PlaceholderResult.value("");
                        }
                    } else {
                        // Return empty string if no badge is selected
                        return PlaceholderResult.value("");
                    }
                } else {
                    return PlaceholderResult.invalid("No player!");
                }
            }
        );
        
        // %trainer:selected_badge_name% - Returns just the badge name
        Placeholders.register(
            class_2960.method_60655("trainer", "selected_badge_name"),
            (ctx, argument) -> {
                if (ctx.hasPlayer()) {
                    class_3222 player = ctx.player();
                    String selectedBadge = BadgeUtil.getSelectedBadge(player);
                    
                    // Same selection filter as the symbol placeholder, so all three selected-badge
                    // placeholders agree on when a badge counts as chosen.
                    if (selectedBadge != null && !selectedBadge.isEmpty() && !selectedBadge.equals("No Badge")) {
                        BadgeUtil.Badge badge = BadgeUtil.findBadgeByPermission(selectedBadge);
                        
                        // Only the name is checked here, so a badge that has a name but no symbol
                        // still renders its name.
                        if (badge != null && badge.getName() != null && !badge.getName().isEmpty()) {
                            return PlaceholderResult.value(badge.getName());
                        } else {
                            return PlaceholderResult.value("");
                        }
                    } else {
                        return PlaceholderResult.value("");
                    }
                } else {
                    return PlaceholderResult.invalid("No player!");
                }
            }
        );
        
        // %trainer:selected_badge_description% - Returns the badge description
        Placeholders.register(
            class_2960.method_60655("trainer", "selected_badge_description"),
            (ctx, argument) -> {
                if (ctx.hasPlayer()) {
                    class_3222 player = ctx.player();
                    String selectedBadge = BadgeUtil.getSelectedBadge(player);
                    
                    if (selectedBadge != null && !selectedBadge.isEmpty() && !selectedBadge.equals("No Badge")) {
                        BadgeUtil.Badge badge = BadgeUtil.findBadgeByPermission(selectedBadge);
                        
                        // A null or empty description falls back to blank text.
                        if (badge != null && badge.getDescription() != null && !badge.getDescription().isEmpty()) {
                            return PlaceholderResult.value(badge.getDescription());
                        } else {
                            return PlaceholderResult.value("");
                        }
                    } else {
                        return PlaceholderResult.value("");
                    }
                } else {
                    return PlaceholderResult.invalid("No player!");
                }
            }
        );
        
        // %trainer:donator_badge% - Returns the last donator badge in list order that the player has
        Placeholders.register(
            class_2960.method_60655("trainer", "donator_badge"),
            (ctx, argument) -> {
                if (ctx.hasPlayer()) {
                    class_3222 player = ctx.player();
                    // List order decides priority, because the loop below walks from the last
                    // entry toward the first.
                    List<BadgeUtil.Badge> donatorBadges = BadgeUtil.getAllDonatorBadges();
                    
                    // Check badges in reverse order
                    for (int i = donatorBadges.size() - 1; i >= 0; i--) {
                        BadgeUtil.Badge badge = donatorBadges.get(i);
                        // Example: with donator badges [A, B, C] and permissions for A and C,
                        // index 2 matches first and C is returned, so B and A are never checked.
                        // An empty list, or no matching permission, falls through to the empty
                        // value.
                        if (BadgeUtil.hasPermission(player, badge.getPermission())) {
                            class_2561 badgeText = class_2561.method_43470(badge.getSymbol())
                                .method_27694(style -> style.method_10949(new class_2568(
                                    class_2568.class_5247.field_24342,
                                    class_2561.method_43470(badge.getDescription())
                                )));
                            // Returning inside the loop stops at the first match, so at most one
                            // donator badge is shown.
                            return PlaceholderResult.value(badgeText);
                        }
                    }
                    
                    return PlaceholderResult.value("");
                } else {
                    return PlaceholderResult.invalid("No player!");
                }
            }
        );
        
        // Logged once, after all four registrations; if any registration throws, this line is
        // skipped and the exception reaches the catch in Trainer_card.
        Trainer_card.LOGGER.info("Registered Trainer Card placeholders: %trainer:selected_badge%, %trainer:selected_badge_name%, %trainer:selected_badge_description%, %trainer:donator_badge%");
    }
}
