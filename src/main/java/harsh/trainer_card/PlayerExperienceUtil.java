package harsh.trainer_card;

import net.minecraft.class_3222;

import us.dorrotec.mc.cobblemon.capturexp.player.PlayerDataManager;
import us.dorrotec.mc.cobblemon.capturexp.player.PlayerXPData;

/**
 * Utility class for getting player XP data from Cobblemon-Capture-XP mod
 */
public class PlayerExperienceUtil {

    /**
     * Get the player's current level
     * @param player The player to get data for
     * @return Player's level, or 0 if data cannot be retrieved
     */
    public static int getPlayerLevel(class_3222 player) {
        // Every getter here fetches the data afresh. Each maps a null player or any exception,
        // such as missing data, to 0, which reads the same as a genuine zero.
        if (player == null) {
            return 0;
        }

        try {
            PlayerXPData playerData = PlayerDataManager.INSTANCE.getPlayerData(player);
            return playerData.getLevel();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Get the player's current experience points
     * @param player The player to get data for
     * @return Player's current XP, or 0 if data cannot be retrieved
     */
    public static int getCurrentExperience(class_3222 player) {
        if (player == null) {
            return 0;
        }

        try {
            PlayerXPData playerData = PlayerDataManager.INSTANCE.getPlayerData(player);
            return playerData.getExperience();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Get the player's total experience points (for ranking)
     * @param player The player to get data for
     * @return Player's total XP, or 0 if data cannot be retrieved
     */
    public static int getTotalExperience(class_3222 player) {
        if (player == null) {
            return 0;
        }

        try {
            PlayerXPData playerData = PlayerDataManager.INSTANCE.getPlayerData(player);
            // Ranking compares this value, so a lookup failure ranks the player as having no
            // experience.
            return playerData.getTotalExperience();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Get the player's captured Pokemon count
     * @param player The player to get data for
     * @return Player's captured Pokemon count, or 0 if data cannot be retrieved
     */
    public static int getCapturedPokemonCount(class_3222 player) {
        if (player == null) {
            return 0;
        }

        try {
            PlayerXPData playerData = PlayerDataManager.INSTANCE.getPlayerData(player);
            return playerData.getCapturedPokemonCount();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Get the experience needed for the next level
     * @param player The player to get data for
     * @return Experience needed for next level, or 0 if data cannot be retrieved
     */
    public static int getNextLevelExperience(class_3222 player) {
        if (player == null) {
            return 0;
        }

        try {
            PlayerXPData playerData = PlayerDataManager.INSTANCE.getPlayerData(player);
            return playerData.getNextLevelExperience();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Get the experience progress towards the next level as a fraction
     * @param player The player to get data for
     * @return Progress towards next level (0.0 to 1.0), or 0.0 if data cannot be retrieved
     */
    public static double getLevelProgress(class_3222 player) {
        if (player == null) {
            return 0.0;
        }

        try {
            PlayerXPData playerData = PlayerDataManager.INSTANCE.getPlayerData(player);
            // Both values come from the same data object, so the ratio uses one read. Example: 30
            // of 120 gives 0.25.
            int current = playerData.getExperience();
            int next = playerData.getNextLevelExperience();
            // A zero or negative requirement returns 0.0 instead of dividing by it.
            return next > 0 ? (double) current / next : 0.0;
        } catch (Exception e) {
            return 0.0;
        }
    }
}
