package us.dorrotec.mc.cobblemon.capturexp.rank

import com.cobblemon.mod.common.api.events.CobblemonEvents
import com.cobblemon.mod.common.api.events.pokeball.PokemonCatchRateEvent
import net.minecraft.class_3222
import us.dorrotec.mc.cobblemon.capturexp.CaptureXP

object CobblemonRankEventHandler {

    fun registerEvents() {
        CobblemonEvents.POKEMON_CATCH_RATE.subscribe { event ->
            handlePokemonCatchRate(event)
        }
        CaptureXP.LOGGER.info("Rank capture rate integration registered!")
    }

    /**
     * Modify capture rate based on player's unlocked ranks
     * Uses Cobblemon's PokemonCatchRateEvent
     */
    private fun handlePokemonCatchRate(event: PokemonCatchRateEvent) {
        // Any exception is logged and swallowed, so a failure leaves the catch rate exactly as
        // Cobblemon computed it instead of breaking the throw.
        try {
            // Get the player who threw the Pokeball
            val player = getPlayerFromEvent(event) ?: return

            // Get the current catch rate (it's a Float)
            val baseCatchRate = event.catchRate
            // The bonus multiplies the rate. For example, a base of 0.8 with a 0.30 bonus becomes
            // 0.8 × 1.3 = 1.04.
            val modifiedCatchRate = RankCaptureBonus.applyBonus(baseCatchRate, player)

            // Only update if there's a change
            if (modifiedCatchRate != baseCatchRate) {
                // Written only on change, so players without a bonus leave the event untouched.
                event.catchRate = modifiedCatchRate
            }

        } catch (e: Exception) {
            CaptureXP.LOGGER.error("Error applying rank capture bonus: ${e.message}")
        }
    }

    /**
     * Extract the player from the PokemonCatchRateEvent
     */
    private fun getPlayerFromEvent(event: PokemonCatchRateEvent): class_3222? {
        return try {
            // Use reflection to find the player field
            val playerFields = event::class.java.declaredFields.filter { field ->
                field.name.contains("player", ignoreCase = true) ||
                field.name.contains("thrower", ignoreCase = true) ||
                field.type.name.contains("ServerPlayer") ||
                field.type.name.contains("player", ignoreCase = true)
            }

            // Fields are tried in declaration order, and the first one holding a class_3222 is
            // returned. Errors on one field skip to the next.
            for (field in playerFields) {
                try {
                    field.isAccessible = true
                    val value = field.get(event)
                    
                    // Check if it's a ServerPlayer
                    if (value is class_3222) {
                        return value
                    }
                    
                    // If it's some other player reference, check if it's a ServerPlayer
                    if (value?.javaClass?.name?.contains("ServerPlayer") == true) {
                        return value as? class_3222
                    }
                } catch (e: Exception) {
                    // Ignore and try next field
                }
            }

            // Reached when no candidate field held a player. The caller then returns and the rate
            // is left unchanged.
            CaptureXP.LOGGER.warn("No player field found in PokemonCatchRateEvent")
            null
        } catch (e: Exception) {
            CaptureXP.LOGGER.error("Error extracting player from event: ${e.message}")
            null
        }
    }
}
