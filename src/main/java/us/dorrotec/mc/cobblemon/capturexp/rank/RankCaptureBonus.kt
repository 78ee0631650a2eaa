package us.dorrotec.mc.cobblemon.capturexp.rank

import kotlin.math.max
import net.minecraft.class_3222
import us.dorrotec.mc.cobblemon.capturexp.CaptureXP

object RankCaptureBonus {

    /**
     * Get the highest capture rate bonus among the player's unlocked ranks
     */
    fun getTotalCaptureBonus(player: class_3222): Double {
        val manager = RankUnlockManager
        val playerUuid = player.method_5667()
        val playerRanks = manager.getPlayerRanks(playerUuid)
        
        var highestBonus = 0.0
        
        // Bonuses don't stack: only the largest owned bonus counts. Owning rank_50 and rank_80
        // gives 0.50, not 0.70. Stored ids that are not in DEFAULT_RANKS are ignored.
        for (rank in RankUnlock.DEFAULT_RANKS) {
            if (playerRanks.contains(rank.id)) {
                highestBonus = max(highestBonus, rank.captureRateBonus)
            }
        }
        
        // Returns 0.0 when the player owns no listed rank.
        return highestBonus
    }

    /**
     * Apply rank bonus to base capture rate
     * @param baseCaptureRate The original capture rate from Cobblemon
     * @param player The player attempting the capture
     * @return Modified capture rate with rank bonus applied
     */
    fun applyBonus(baseCaptureRate: Float, player: class_3222): Float {
        val bonus = getTotalCaptureBonus(player)
        
        return if (bonus > 0.0) {
            // There is no upper cap. The result can exceed any range Cobblemon expects if the base
            // is already high.
            val modifiedCaptureRate = baseCaptureRate * (1f + bonus.toFloat())
            CaptureXP.LOGGER.debug("Applied ${(bonus * 100).toInt()}% capture rate bonus to ${player.method_5477().string}")
            modifiedCaptureRate
        } else {
            baseCaptureRate
        }
    }

    /**
     * Get bonus percentage as integer for display
     */
    fun getBonusPercentage(player: class_3222): Int {
        // Truncates toward zero, so 0.75 gives 75.
        return (getTotalCaptureBonus(player) * 100).toInt()
    }

    /**
     * Check if player has any ranks unlocked
     */
    fun hasAnyRanks(player: class_3222): Boolean {
        val manager = RankUnlockManager
        // This counts any stored id, even ones absent from DEFAULT_RANKS that give no bonus.
        return manager.getPlayerRanks(player.method_5667()).isNotEmpty()
    }
}
