package us.dorrotec.mc.cobblemon.capturexp.api

import net.minecraft.class_3222
import us.dorrotec.mc.cobblemon.capturexp.CaptureXP
import us.dorrotec.mc.cobblemon.capturexp.player.PlayerDataManager

/**
 * Public API for third-party mods to access Capture XP data
 */
object CaptureXPAPI {

    /**
     * Gets a player's current level
     * @param player The player to check
     * @return The player's current level
     */
    @JvmStatic
    fun getPlayerLevel(player: class_3222): Int {
        val playerData = PlayerDataManager.getPlayerData(player)
        return playerData.level
    }

    /**
     * Gets a player's current experience points
     * @param player The player to check
     * @return The player's current experience points
     */
    @JvmStatic
    fun getCurrentExperience(player: class_3222): Int {
        val playerData = PlayerDataManager.getPlayerData(player)
        return playerData.experience
    }

    /**
     * Gets the total experience a player has accumulated
     * @param player The player to check
     * @return The total experience points
     */
    @JvmStatic
    fun getTotalExperience(player: class_3222): Int {
        val playerData = PlayerDataManager.getPlayerData(player)
        return playerData.totalExperience
    }

    /**
     * Gets the number of Pokemon the player has captured
     * @param player The player to check
     * @return The total number of Pokemon captured
     */
    @JvmStatic
    fun getCapturedPokemonCount(player: class_3222): Int {
        val playerData = PlayerDataManager.getPlayerData(player)
        return playerData.capturedPokemonCount
    }

    /**
     * Gets the experience required for the next level
     * @param player The player to check
     * @return The experience required for the next level
     */
    @JvmStatic
    fun getNextLevelExperience(player: class_3222): Int {
        val playerData = PlayerDataManager.getPlayerData(player)
        return playerData.xpForNextLevel()
    }

    /**
     * Gets a player's current title
     * @param player The player to check
     * @return The player's current title (default title if none set)
     */
    @JvmStatic
    fun getPlayerTitle(player: class_3222): String {
        val playerData = PlayerDataManager.getPlayerData(player)
        // A null title falls back to the config's level-1 title.
        return playerData.title ?: CaptureXP.captureXPConfig.getTitleForLevel(1)
    }

    /**
     * Gets a player's server rank
     * @param player The player to check
     * @return The player's server rank
     */
    @JvmStatic
    fun getPlayerServerRank(player: class_3222): Int {
        // Rank is looked up by the player's method_5667 value, not through getPlayerData.
        return PlayerDataManager.getPlayerRank(player.method_5667())
    }

    /**
     * Gets the number of titles a player has unlocked
     * @param player The player to check
     * @return The number of unlocked titles
     */
    @JvmStatic
    fun getUnlockedTitlesCount(player: class_3222): Int {
        val playerData = PlayerDataManager.getPlayerData(player)
        // A null title list counts as zero unlocked titles.
        return playerData.unlockedTitles?.size ?: 0
    }

    /**
     * Gets a comma-separated list of all unlocked titles
     * @param player The player to check
     * @return String containing all unlocked titles, or default title if none
     */
    @JvmStatic
    fun getUnlockedTitlesString(player: class_3222): String {
        val playerData = PlayerDataManager.getPlayerData(player)
        // Only a null list falls back to the level-1 title; an empty list yields an empty string.
        return playerData.unlockedTitles?.joinToString(", ")
            ?: CaptureXP.captureXPConfig.getTitleForLevel(1)
    }

    /**
     * Checks if a player has unlocked a specific title
     * @param player The player to check
     * @param title The title to check for
     * @return True if the player has unlocked the title, false otherwise
     */
    @JvmStatic
    fun hasUnlockedTitle(player: class_3222, title: String): Boolean {
        val playerData = PlayerDataManager.getPlayerData(player)
        // Matching is exact string equality, so case must match; a null list means no titles.
        return playerData.unlockedTitles?.contains(title) ?: false
    }
}
