package harsh.pbg_gym.placeholder;

import eu.pb4.placeholders.api.PlaceholderResult;
import eu.pb4.placeholders.api.Placeholders;

import harsh.pbg_gym.Pbg_gym;
import harsh.pbg_gym.api.PbgGymApiProvider;
import harsh.pbg_gym.gym.GymType;
import harsh.pbg_gym.util.GymUtil;

import net.minecraft.class_2960;

/**
 * PlaceholderAPI integration for the gym mod: the gym type a player leads and the completion counts
 */
public class GymPlaceholders {

    public static void register() {
        // %pbg_gym:gym_type% - The display name of the gym type the player leads, empty for non-leaders
        Placeholders.register(
            class_2960.method_60655("pbg_gym", "gym_type"),
            (ctx, argument) -> {
                if (ctx.hasPlayer()) {
                    GymType gymType = GymUtil.getPlayerGymType(ctx.player().method_5477().getString());
                    return PlaceholderResult.value(gymType != null ? gymType.getDisplayName() : "");
                } else {
                    return PlaceholderResult.invalid("No player!");
                }
            }
        );

        // %pbg_gym:completed_gyms% - How many gyms the player has completed
        Placeholders.register(
            class_2960.method_60655("pbg_gym", "completed_gyms"),
            (ctx, argument) -> {
                if (ctx.hasPlayer()) {
                    return PlaceholderResult.value(String.valueOf(PbgGymApiProvider.getApi().getCompletedGymCount(ctx.player())));
                } else {
                    return PlaceholderResult.invalid("No player!");
                }
            }
        );

        // %pbg_gym:total_completions% - Completions over all gyms
        Placeholders.register(
            class_2960.method_60655("pbg_gym", "total_completions"),
            (ctx, argument) -> PlaceholderResult.value(String.valueOf(PbgGymApiProvider.getApi().getTotalCompletions()))
        );

        Pbg_gym.LOGGER.info("Registered PBG Gym placeholders: %pbg_gym:gym_type%, %pbg_gym:completed_gyms%, %pbg_gym:total_completions%");
    }
}
