package harsh.trainer_card;

import harsh.trainer_card.network.RecentAdvancementsPayload;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.class_167;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_2985;
import net.minecraft.class_3222;
import net.minecraft.class_7923;
import net.minecraft.class_8779;

/**
 * Builds the list of recently completed advancements for the recent-advancements payload.
 */
public class AdvancementUtil {

    /**
     * Get the most recently completed advancements for a player.
     * @param player The player to get advancements for
     * @param count The number of advancements to retrieve
     * @return List of recent advancement entries
     */
    public static List<RecentAdvancementsPayload.AdvancementEntry> getRecentCompletedAdvancements(class_3222 player, int count) {
        // Returned as-is after any failure, so it may be empty or partly filled.
        List<RecentAdvancementsPayload.AdvancementEntry> recentAdvancements = new ArrayList<>();
        
        try {
            class_2985 tracker = player.method_14236();
            List<CompletedAdvancement> completed = new ArrayList<>();
            
            // Collect all completed advancements
            for (class_8779 advancement : player.method_5682().method_3851().method_12893()) {
                class_167 progress = tracker.method_12882(advancement);
                String advancementId = advancement.comp_1919().toString();
                
                // Skip recipe advancements
                boolean isRecipeAdvancement = advancementId.contains("recipes") || advancementId.contains("recipe");
                
                // An advancement is kept only if it is completed, has display info, and its id
                // contains no "recipe" substring.
                if (progress != null && progress.method_740() && advancement.comp_1920().comp_1913().isPresent() && !isRecipeAdvancement) {
                    // Try to get completion time, fallback to current time if not available
                    long completionTime = System.currentTimeMillis();
                    // Without a recorded time the current time is used, which sorts that entry as
                    // the most recent.
                    try {
                        Instant instant = progress.method_741();
                        if (instant != null) {
                            completionTime = instant.toEpochMilli();
                        }
                    } catch (Exception e) {
                        // Keep the current time as fallback
                    }
                    completed.add(new CompletedAdvancement(advancement, completionTime));
                }
            }
            
            // Sort by completion time (most recent first) and take the requested count
            List<CompletedAdvancement> recent = completed.stream()
                .sorted(Comparator.comparingLong(CompletedAdvancement::completionTime).reversed())
                .limit(count)
                .collect(Collectors.toList());
            
            // Convert to AdvancementEntry objects
            for (CompletedAdvancement ca : recent) {
                // Entries arrive most recent first, at most count of them. A negative count makes
                // limit throw, and the outer catch then returns an empty list.
                class_8779 advancement = ca.advancement();
                // Without display info the title falls back to "Unknown" and the description to
                // "".
                String title = advancement.comp_1920().comp_1913()
                    .map(display -> display.method_811().getString())
                    .orElse("Unknown");
                String description = advancement.comp_1920().comp_1913()
                    .map(display -> display.method_817().getString())
                    .orElse("");
                
                // Safe icon serialization with fallback
                String iconItem = "minecraft:grass_block"; // Default fallback
                // Stays empty when the icon encodes to an empty compound or encoding fails.
                String iconNbt = "";
                
                if (advancement.comp_1920().comp_1913().isPresent()) {
                    class_1799 icon = advancement.comp_1920().comp_1913().get().method_821();
                    
                    // Get item ID
                    class_2960 itemId = class_7923.field_41178.method_10221(icon.method_7909());
                    iconItem = itemId.toString();
                    
                    // Safely encode NBT
                    try {
                        // Encoded with the server's registry access.
                        class_2487 nbt = (class_2487) icon.method_57358(player.method_5682().method_30611());
                        if (nbt != null && !nbt.method_33133()) {
                            iconNbt = nbt.toString();
                        }
                    } catch (Exception e) {
                        // If NBT encoding fails, just use empty string
                        iconNbt = "";
                    }
                }
                
                String id = advancement.comp_1919().toString();
                recentAdvancements.add(new RecentAdvancementsPayload.AdvancementEntry(id, title, description, iconItem, iconNbt));
            }
        } catch (Exception e) {
            // Log but don't crash if there's an error getting advancements
            System.err.println("Error retrieving recent advancements: " + e.getMessage());
            // Errors are printed, not rethrown, so a failure here never stops the caller.
            e.printStackTrace();
        }
        
        return recentAdvancements;
    }
    
    /**
     * Pairs an advancement with the timestamp used for ordering.
     */
    private record CompletedAdvancement(class_8779 advancement, long completionTime) {}
}
