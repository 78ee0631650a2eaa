/*
 * Handles menu requests for a player, asking GymManager whether the player leads a gym before the
 * leader menu goes any further.
 */
package harsh.pbg_gym.ui;

import harsh.pbg_gym.Pbg_gym;
import harsh.pbg_gym.gym.GymManager;
import harsh.pbg_gym.gym.GymType;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public class GymMenuHandler {

    public static void openGymLeaderMenu(class_3222 player) {
        GymManager gymManager = Pbg_gym.getGymManager();
        GymType leaderType = gymManager.getPlayerLeaderType(player.method_5667());

        // A null type means GymManager returned no leader type for this player's method_5667
        // value, so the player gets a message and the method returns early.
        if (leaderType == null) {
            player.method_43496(class_2561.method_43470("You are not a gym leader!").method_27692(class_124.field_1061));
            return;
        }
    }

    public static void openProgressMenu(class_3222 player) {
    }

    public static void openTeleportMenu(class_3222 player) {
    }
}
