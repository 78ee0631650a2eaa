/*
 * Reacts to level-ups reported by PlayerDataManager.addPlayerExperience: it refreshes and saves
 * the player's title, pays the configured gem reward for each level gained by running a balance
 * command on the server, and grants the chaos:max_level advancement once the new level is 100 or
 * more. Each reward step catches and logs its own exceptions, so a failing command or a missing
 * advancement does not stop the other steps. It also builds a one-line level and XP status text
 * for a player.
 */
package us.dorrotec.mc.cobblemon.capturexp.player

import net.minecraft.class_167
import net.minecraft.class_2561
import net.minecraft.class_2583
import net.minecraft.class_2960
import net.minecraft.class_3222
import net.minecraft.class_5250
import net.minecraft.class_5251
import net.minecraft.class_8779
import us.dorrotec.mc.cobblemon.capturexp.CaptureXP

/**
 * Manages player level-up events and rewards
 */
object PlayerLevelManager {

    // Define the chat message styling
    private val MESSAGE_COLOR: class_2583 = class_2583.field_24360.method_27703(class_5251.method_27717(0xFFEC59))

    /**
     * Handles a player leveling up
     */
    fun onPlayerLevelUp(player: class_3222, oldLevel: Int, newLevel: Int) {
        // Get the player's data
        var playerData = PlayerDataManager.getPlayerData(player)

        // Update their title, and record the title reached as unlocked
        playerData.updateTitle()
        playerData.title?.let { playerData.isNewlyUnlockedTitle(it) }
        // getPlayerData returns the cached instance from playerDataMap, so this save writes the
        // same object that addPlayerExperience saves again afterwards.
        PlayerDataManager.savePlayerData(playerData)

        // Handle milestone rewards for each level gained
        for (level in (oldLevel + 1)..newLevel) {
            // Every level crossed is checked, e.g. oldLevel 4 and newLevel 7 give levels 5, 6 and
            // 7; if newLevel is not above oldLevel the range is empty and nothing is paid.
            handleMilestoneRewards(player, level)
        }

        // Check if they reached level 100
        if (newLevel >= 100) {
            // This runs on every level-up that ends at 100 or above, not just the first one, so
            // the helper must cope with an advancement already held.
            grantMaxLevelAdvancement(player)
        }
    }

    /**
     * Handles Gem rewards for reaching milestone levels
     */
    private fun handleMilestoneRewards(player: class_3222, level: Int) {
        // Levels with no entry in levelMilestoneGems return here without running any command.
        val gemReward = CaptureXP.captureXPConfig.levelMilestoneGems[level] ?: return

        try {
            player.field_13995.method_3734().method_9235().execute(
                "balance give ${player.method_5477().string} $gemReward gems",
                player.field_13995.method_3739()
            )

            val message: class_5250 = class_2561.method_43470("§fYou reached a level milestone and received §f$gemReward Gems§f!")
            player.method_7353(message, false)

            CaptureXP.LOGGER.info("Awarded $gemReward Gems to ${player.method_5477().string} for reaching level $level")
        } catch (e: Exception) {
            CaptureXP.LOGGER.error("Error awarding milestone gems to ${player.method_5477().string} for level $level", e)
        }
    }

    /**
     * Grants the advancement for reaching level 100
     */
    private fun grantMaxLevelAdvancement(player: class_3222) {
        try {
            val advId = class_2960.method_60655("chaos", "max_level")
            // A null result, such as when no datapack defines this id, only logs a warning.
            val advancement: class_8779? = player.field_13995.method_3851().method_12896(advId)

            if (advancement != null) {
                val progress: class_167 = player.method_14236().method_12882(advancement)

                // Criteria are granted only when method_740 returns false; otherwise the call just
                // logs that the player already has it.
                if (!progress.method_740()) {
                    // Remaining criteria for this advancement
                    val criteria = progress.method_731()

                    // Grant all remaining criteria
                    for (criterionKey in criteria) {
                        player.method_14236().method_12878(advancement, criterionKey)
                        CaptureXP.LOGGER.info("Granted criterion: $criterionKey")
                    }

                    CaptureXP.LOGGER.info("Successfully granted max level advancement to ${player.method_5477().string}")
                } else {
                    CaptureXP.LOGGER.info("Player ${player.method_5477().string} already has the advancement")
                }
            } else {
                CaptureXP.LOGGER.warn("Max level advancement not found")
            }
        } catch (e: Exception) {
            CaptureXP.LOGGER.error("Error granting max level advancement to ${player.method_5477().string}", e)
        }
    }

    /**
     * Shows a player's current XP status
     */
    fun showPlayerXPStatus(player: class_3222) {
        val playerData = PlayerDataManager.getPlayerData(player)
        // This is the experience field, not the totalExperience that ranks are sorted by.
        val currentXP = playerData.experience
        val nextLevelXP = playerData.xpForNextLevel()
        val currentLevel = playerData.level

        val message: class_5250 = class_2561.method_43470("§eTrainer Level: §6$currentLevel §e| XP: §6$currentXP§e/§6$nextLevelXP")
        player.method_7353(message, false)
    }
}
