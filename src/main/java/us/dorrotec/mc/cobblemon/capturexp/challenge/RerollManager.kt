package us.dorrotec.mc.cobblemon.capturexp.challenge

import java.util.Random
import java.util.UUID
import net.minecraft.class_3222
import us.dorrotec.mc.cobblemon.capturexp.CaptureXP

/**
 * Manages reroll permissions and usage tracking
 */
object RerollManager {
    
    /**
     * Gets the maximum number of rerolls allowed for a player based on permissions
     * Returns 0 if player has no reroll permissions
     */
    fun getMaxRerolls(player: class_3222): Int {
        // Check from highest to lowest
        val permissionsToCheck = listOf(10, 9, 8, 7, 6, 5, 4, 3, 2, 1)
        
        // The list runs from highest to lowest, so the largest granted count wins: a player
        // holding both 3 and 7 gets 7. Only counts 1 to 10 are recognised.
        for (count in permissionsToCheck) {
            val permission = "hunts.reroll.$count"
            if (hasPermission(player, permission)) {
                return count
            }
        }
        
        return 0 // No reroll permission
    }
    
    /**
     * Checks if a player has a specific permission via LuckPerms, falling back to op level 2
     */
    private fun hasPermission(player: class_3222, permission: String): Boolean {
        return try {
            // LuckPerms is reached through reflection, so it is not needed at compile time. If it
            // is absent, the exception falls through to the op-level check below.
            val luckPermsProvider = Class.forName("net.luckperms.api.LuckPermsProvider")
            val getMethod = luckPermsProvider.getMethod("get")
            val luckPerms = getMethod.invoke(null)
            
            val userManagerMethod = luckPerms.javaClass.getMethod("getUserManager")
            val userManager = userManagerMethod.invoke(luckPerms)
            
            val getUserMethod = userManager.javaClass.getMethod("getUser", UUID::class.java)
            val user = getUserMethod.invoke(userManager, player.method_5667())
            
            if (user != null) {
                val cachedDataMethod = user.javaClass.getMethod("getCachedData")
                val cachedData = cachedDataMethod.invoke(user)
                
                val permissionDataMethod = cachedData.javaClass.getMethod("getPermissionData")
                val permissionData = permissionDataMethod.invoke(cachedData)
                
                val checkPermissionMethod = permissionData.javaClass.getMethod("checkPermission", String::class.java)
                val tristate = checkPermissionMethod.invoke(permissionData, permission)
                
                val asBooleanMethod = tristate.javaClass.getMethod("asBoolean")
                asBooleanMethod.invoke(tristate) as Boolean
            } else {
                // A player with no loaded LuckPerms user is judged only by op level 2.
                player.method_5687(2)
            }
        } catch (e: Exception) {
            // This is logged for every permission checked, so one getMaxRerolls call can log it up
            // to ten times.
            CaptureXP.LOGGER.warn("LuckPerms not available, falling back to op check: ${e.message}")
            player.method_5687(2)
        }
    }
    
    /**
     * Gets the reroll data for a player, resetting if necessary
     */
    fun getRerollData(playerId: UUID): RerollData {
        val data = RerollData.load(playerId)
        if (data.shouldReset()) {
            data.reset()
            // The reset is saved at once, so later loads on the same day see the cleared counter.
            RerollData.save(data)
        }
        return data
    }
    
    /**
     * Checks if a player can reroll
     */
    fun canReroll(player: class_3222): Boolean {
        val maxRerolls = getMaxRerolls(player)
        if (maxRerolls == 0) return false // No permission
        
        val data = getRerollData(player.method_5667())
        return data.rerollsUsed < maxRerolls
    }
    
    /**
     * Gets the number of remaining rerolls for a player
     */
    fun getRemainingRerolls(player: class_3222): Int {
        val maxRerolls = getMaxRerolls(player)
        if (maxRerolls == 0) return 0 // No permission
        
        val data = getRerollData(player.method_5667())
        // This is clamped to zero if the permission was lowered after rerolls were used, for
        // example 3 - 5 gives 0.
        return maxOf(0, maxRerolls - data.rerollsUsed)
    }
    
    /**
     * Uses a reroll for a player
     * Returns true if successful, false if no rerolls remaining or the challenge was not found
     */
    fun useReroll(player: class_3222, difficulty: ChallengeDifficulty): Boolean {
        if (!canReroll(player)) {
            return false
        }
        
        val uuid = player.method_5667()
        
        // Get current player challenges
        val playerChallenges = DailyChallengeManager.getPlayerChallenges(uuid)
        
        // Find and replace the challenge of the specified difficulty
        val challengeIndex = playerChallenges.challenges.indexOfFirst { it.difficulty == difficulty }
        // When no challenge of this difficulty exists, the reroll is not counted.
        if (challengeIndex == -1) {
            CaptureXP.LOGGER.error("Could not find ${difficulty.name} challenge for player ${player.method_5477().string}")
            return false
        }
        
        // Generate a new random challenge
        val challengeConfig = CaptureXP.dailyChallengeConfig
        val challengeGenerator = DailyChallengeGenerator(challengeConfig)
        val random = Random()
        val newChallenge = challengeGenerator.generateChallenge(random, difficulty)
        
        // Replace the old challenge with the new one
        playerChallenges.challenges[challengeIndex] = newChallenge
        // The new challenge is saved before the counter is incremented.
        DailyChallengeManager.savePlayerChallenges(playerChallenges)
        
        // Update reroll counter
        val data = getRerollData(player.method_5667())
        data.rerollsUsed++
        RerollData.save(data)
        
        // The maximum is checked again here, but only for this log line.
        CaptureXP.LOGGER.info("Player ${player.method_5477().string} rerolled ${difficulty.name} challenge (${data.rerollsUsed}/${getMaxRerolls(player)} used)")
        
        return true
    }
}
