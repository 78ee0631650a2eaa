package harsh.trainer_card;

import harsh.pbg_gym.api.PbgGymApi;
import harsh.pbg_gym.api.PbgGymApiProvider;
import harsh.pbg_gym.gym.Gym;
import harsh.pbg_gym.gym.GymType;

import java.util.Optional;

import net.minecraft.class_1657;

/**
 * Utility class for accessing gym leader information from PBG_Gym.
 * This is used by Trainer_Card to display gym leader status and gym information.
 *
 * Provides fallbacks if the PBG_Gym mod is not installed.
 */
public class GymLeaderUtil {

    /**
     * Get the PbgGymApi instance if PBG_Gym is installed.
     * Returns null if PBG_Gym is not available.
     */
    private static PbgGymApi getApi() {
        // Only NoClassDefFoundError is caught, which is what signals that the mod is absent at
        // runtime. Other errors from the provider propagate.
        try {
            return PbgGymApiProvider.getApi();
        } catch (NoClassDefFoundError e) {
            // PBG_Gym mod is not installed
            return null;
        }
    }

    /**
     * Check if a player is currently a gym leader.
     *
     * @param player The player to check
     * @return true if the player is a gym leader, false otherwise or if PBG_Gym is not installed
     */
    public static boolean isGymLeader(class_1657 player) {
        PbgGymApi api = getApi();
        if (api == null || player == null) {
            return false;
        }

        // Any exception from the API reads as not being a gym leader.
        try {
            return api.isGymLeader(player);
        } catch (Exception e) {
            // If anything goes wrong, return false
            return false;
        }
    }

    /**
     * Get the display name of the gym that a player leads.
     *
     * @param player The player to check
     * @return The gym display name or null if not available
     */
    public static String getGymName(class_1657 player) {
        PbgGymApi api = getApi();
        if (api == null || player == null) {
            return null;
        }

        try {
            return api.getGymName(player);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Get the type of gym that a player leads.
     *
     * @param player The player to check
     * @return The GymType enum value or null if not available
     */
    public static GymType getGymType(class_1657 player) {
        PbgGymApi api = getApi();
        if (api == null || player == null) {
            return null;
        }

        try {
            return api.getGymType(player);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Get the Gym instance for a player.
     *
     * @param player The player to check
     * @return Optional containing the Gym if the player is a leader, empty otherwise
     */
    public static Optional<Gym> getPlayerGym(class_1657 player) {
        PbgGymApi api = getApi();
        if (api == null || player == null) {
            return Optional.empty();
        }

        // Unlike most lookups here, exceptions from the API are not caught.
        return api.getPlayerGym(player);
    }

    /**
     * Check if a player has completed a specific gym.
     *
     * @param player The player to check
     * @param gymTypeName The gym type name as a string (should match GymType enum name)
     * @return true if the player has completed this gym, false otherwise
     */
    public static boolean hasCompletedGym(class_1657 player, String gymTypeName) {
        PbgGymApi api = getApi();
        if (api == null || player == null || gymTypeName == null) {
            return false;
        }

        try {
            // The name is upper-cased before the enum lookup, so lower-case input matches the
            // constant names. An unknown name throws IllegalArgumentException and reads as not
            // completed. Other exceptions from the API propagate.
            GymType gymType = GymType.valueOf(gymTypeName.toUpperCase());
            return api.hasCompletedGym(player, gymType);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /**
     * Get the number of gyms completed by a player.
     *
     * @param player The player to check
     * @return The number of gyms completed, or 0 if PBG_Gym is not installed
     */
    public static int getCompletedGymCount(class_1657 player) {
        PbgGymApi api = getApi();
        if (api == null || player == null) {
            return 0;
        }

        try {
            return api.getCompletedGymCount(player);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Check if a player has completed all gyms.
     *
     * @param player The player to check
     * @return true if the player has completed all gyms, false otherwise or if PBG_Gym is not installed
     */
    public static boolean hasCompletedAllGyms(class_1657 player) {
        PbgGymApi api = getApi();
        if (api == null || player == null) {
            return false;
        }

        // Exceptions from the API are not caught here.
        return api.hasCompletedAllGyms(player);
    }

    /**
     * Get the completion percentage of all gyms for a player.
     *
     * @param player The player to check
     * @return A value between 0.0 and 1.0 representing completion percentage
     */
    public static double getCompletionPercentage(class_1657 player) {
        PbgGymApi api = getApi();
        if (api == null || player == null) {
            return 0.0;
        }

        int completed = api.getCompletedGymCount(player);
        int total = api.getAllGyms().size();
        // Example: 3 of 8 gyms gives 0.375. With no gyms the guard returns 0.0 instead of dividing
        // zero by zero, which would give NaN.
        return total > 0 ? (double) completed / total : 0.0;
    }

    /**
     * Check if PBG_Gym mod is installed and the API is available.
     *
     * @return true if PBG_Gym is installed and the API is ready, false otherwise
     */
    public static boolean isApiAvailable() {
        // Asks the provider directly, with the same NoClassDefFoundError handling as getApi.
        try {
            return PbgGymApiProvider.isApiAvailable();
        } catch (NoClassDefFoundError e) {
            // PBG_Gym mod is not installed
            return false;
        }
    }
}
