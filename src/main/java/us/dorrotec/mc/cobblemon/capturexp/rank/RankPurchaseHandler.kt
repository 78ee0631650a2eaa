/*
 * Sells a rank from RankUnlock.DEFAULT_RANKS for in-game currency through the Impactor economy
 * service. attemptPurchase runs a fixed sequence: it looks up the rank, asks RankUnlockManager
 * whether the player may buy it, checks the balance, withdraws the price, records the unlock, then
 * adds the rank's LuckPerms group by command. When a step fails, the method returns false with a
 * message and skips the rest. The two balance helpers turn a missing service, a missing account or
 * a thrown exception into false rather than letting it escape.
 */
package us.dorrotec.mc.cobblemon.capturexp.rank

import java.math.BigDecimal
import net.impactdev.impactor.api.economy.EconomyService
import net.minecraft.class_3222
import us.dorrotec.mc.cobblemon.capturexp.CaptureXP

object RankPurchaseHandler {

    /**
     * The returned pair is (success, message). On failure the message is meant for the player, and
     * on success it is empty. The group is added after the unlock and its errors are only logged,
     * so a purchase counts as done once the withdrawal succeeds.
     */
    fun attemptPurchase(player: class_3222, rankId: String): Pair<Boolean, String> {
        val rank = RankUnlock.DEFAULT_RANKS.firstOrNull { it.id == rankId }
            ?: return Pair(false, "Invalid rank")

        // Check purchase eligibility
        val canPurchase = RankUnlockManager.canPurchase(player, rankId)
        if (!canPurchase.first) {
            // The reason from the eligibility check is passed on unchanged.
            return Pair(false, canPurchase.second)
        }

        // Check balance
        if (!hasBalance(player, rank.price)) {
            // The first $ is a literal dollar sign before the template, so a price of 5000.0
            // yields "You need $5000 to purchase this!"; toInt drops any fraction.
            return Pair(false, "You need $${rank.price.toInt()} to purchase this!")
        }

        // Deduct currency
        if (!deductBalance(player, rank.price)) {
            return Pair(false, "Failed to deduct currency")
        }

        // Unlock the rank
        RankUnlockManager.unlockRank(player.method_5667(), rankId)

        // Inherit LuckPerms group
        setLuckPermsGroup(player, rank.luckPermsGroup)

        CaptureXP.LOGGER.info("${player.method_5477().string} unlocked perks for level ${rank.levelRequired}")
        
        return Pair(true, "")
    }

    private fun hasBalance(player: class_3222, amount: Double): Boolean {
        return try {
            val service = EconomyService.instance()
            if (service == null) {
                CaptureXP.LOGGER.warn("Impactor EconomyService not available")
                return false
            }
            
            // Look up the player's account
            val account = if (service.hasAccount(player.method_5667()).join()) {
                // An existing account is fetched in the primary currency; otherwise the
                // single-argument lookup is used. Each join blocks the calling thread until the
                // economy future completes.
                service.account(service.currencies().primary(), player.method_5667()).join()
            } else {
                service.account(player.method_5667()).join()
            }
            
            if (account == null) {
                CaptureXP.LOGGER.warn("Could not get account for ${player.method_5477().string}")
                return false
            }
            
            account.balance().toDouble() >= amount
        } catch (e: NoClassDefFoundError) {
            // NoClassDefFoundError is an Error, not an Exception, so it needs its own catch; the
            // JVM throws it when Impactor's classes cannot be loaded at run time.
            CaptureXP.LOGGER.error("Impactor not installed: ${e.message}")
            false
        } catch (e: Exception) {
            CaptureXP.LOGGER.error("Failed to check balance: ${e.message}")
            false
        }
    }

    private fun deductBalance(player: class_3222, amount: Double): Boolean {
        return try {
            val service = EconomyService.instance()
            if (service == null) {
                CaptureXP.LOGGER.warn("Impactor EconomyService not available")
                return false
            }
            
            // Look up the player's account
            val account = if (service.hasAccount(player.method_5667()).join()) {
                service.account(service.currencies().primary(), player.method_5667()).join()
            } else {
                service.account(player.method_5667()).join()
            }
            
            if (account == null) {
                CaptureXP.LOGGER.warn("Could not get account for ${player.method_5477().string}")
                return false
            }
            
            // BigDecimal(amount) takes the exact double value, so 5000.0 becomes 5000. A refused
            // withdrawal shows up in successful(), not as an exception.
            val transaction = account.withdraw(BigDecimal(amount))
            val success = transaction.successful()
            
            if (!success) {
                CaptureXP.LOGGER.warn("Transaction failed for ${player.method_5477().string}")
            }
            
            success
        } catch (e: NoClassDefFoundError) {
            CaptureXP.LOGGER.error("Impactor not installed: ${e.message}")
            false
        } catch (e: Exception) {
            CaptureXP.LOGGER.error("Failed to deduct balance: ${e.message}")
            false
        }
    }

    private fun setLuckPermsGroup(player: class_3222, groupName: String) {
        try {
            // Add the group through the LuckPerms command
            val server = player.field_13995
            val commandSource = server.method_3739()
            val playerName = player.method_5477().string
            
            // The command is sent through the server's command dispatcher with a source taken from
            // the server, not from the player. For rank_50, for example, the command ends in
            // "parent add ace".
            server.method_3734().method_44252(
                commandSource,
                "lp user $playerName parent add $groupName"
            )
            
            CaptureXP.LOGGER.info("Inherited LuckPerms group '$groupName' for $playerName")
        } catch (e: Exception) {
            // Errors here are only logged: the rank stays unlocked and the currency stays
            // withdrawn.
            CaptureXP.LOGGER.error("Failed to inherit LuckPerms group: ${e.message}")
        }
    }
}
