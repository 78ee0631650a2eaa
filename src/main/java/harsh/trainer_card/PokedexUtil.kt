package harsh.trainer_card

import com.cobblemon.mod.common.Cobblemon
import com.cobblemon.mod.common.api.pokedex.CaughtCount
import com.cobblemon.mod.common.api.pokedex.Dexes
import com.cobblemon.mod.common.api.pokedex.def.PokedexDef
import net.minecraft.class_2960
import net.minecraft.class_3222

object PokedexUtil {
    
    /**
     * Gets the current Pokédex completion for a player
     * @param player The player to check
     * @return The number of caught Pokémon
     */
    @JvmStatic
    fun getPokedexCompletion(player: class_3222): Int {
        // Any failure yields 0 caught instead of throwing.
        return try {
            // Get the player's Pokédex data
            val dexManager = Cobblemon.playerDataManager.getPokedexData(player)
            
            // Get caught count for the national dex
            val caughtCount = dexManager.getDexCalculatedValue(NAT_DEX_ID, CaughtCount)
            // The calculated value is narrowed to Int for display.
            caughtCount.toInt()
            
        } catch (e: Exception) {
            // If anything goes wrong, log the error and return 0 as fallback
            System.err.println("[TrainerCard] Error getting Pokédex completion: ${e.message}")
            0
        }
    }

    /**
     * Set during object initialisation, before any of these functions can run.
     */
    private val NAT_DEX_ID = class_2960.method_60655("cobblemon", "national")

    /**
     * Gets the total number of Pokémon in the Cobblemon national Pokédex
     * @return The total number of Pokémon
     */
    @JvmStatic
    fun getTotalPokemonCount(): Int {
        return try {
            ((Dexes.dexEntryMap.get(NAT_DEX_ID) as PokedexDef?)?.getEntries()?.size ?: 0)
        } catch (e: Exception) {
            System.err.println("[TrainerCard] Error getting total Pokémon count: ${e.message}")
            1010
        }
    }
    
    
    /**
     * Gets the total Pokédex completion string for a player
     * @param player The player to check
     * @return The Pokédex completion as a string (e.g., "24/1010")
     */
    @JvmStatic
    fun getPokedexCompletionString(player: class_3222): String {
        val completion = getPokedexCompletion(player)
        val total = getTotalPokemonCount()
        // Each part is looked up afresh, e.g. 24 caught of 1010 gives "24/1010".
        return "$completion/$total"
    }
    
    /**
     * Gets the Pokédex completion percentage
     * @param player The player to check
     * @return The completion percentage (0.0 to 100.0)
     */
    @JvmStatic
    fun getPokedexCompletionPercentage(player: class_3222): Double {
        val completion = getPokedexCompletion(player)
        val total = getTotalPokemonCount()
        // A zero total returns 0.0 instead of dividing by zero. The result is not capped, e.g. 101
        // of 1010 gives 10.0.
        return if (total == 0) 0.0 else (completion.toDouble() / total.toDouble()) * 100.0
    }
}
