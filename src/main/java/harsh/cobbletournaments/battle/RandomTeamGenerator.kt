package harsh.cobbletournaments.battle

import com.cobblemon.mod.common.api.pokemon.PokemonProperties
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies
import com.cobblemon.mod.common.pokemon.Pokemon
import org.slf4j.LoggerFactory

/**
 * Generates a random team of 6 Pokémon for randomized format tournaments.
 *
 * Builds the team from the Showdown pool; if that yields nothing, falls back to
 * random implemented species created through [PokemonProperties].
 */
object RandomTeamGenerator {
    private val LOGGER = LoggerFactory.getLogger("CobbleTournaments/Randoms")
    private const val TEAM_SIZE = 6

    /**
     * Generate a random team of 6 Pokémon at the given level.
     *
     * @param level Level to set for the fallback Pokémon (default 50)
     * @param gen Generation ID for pool lookup (default "gen9")
     * @return List of 6 (or fewer) Pokémon
     */
    fun generateTeam(level: Int = 50, gen: String = "gen9"): List<Pokemon> {
        // Load the Showdown randbats pool
        val pool = ShowdownPoolLoader.loadPool(gen)

        if (pool.isNotEmpty()) {
            val team = mutableListOf<Pokemon>()
            // Walking the shuffled species keys gives at most one Pokémon per species, so the pool
            // never yields duplicates.
            for (species in pool.keys.shuffled()) {
                if (team.size >= TEAM_SIZE) break
                val entries = pool[species] ?: continue
                val chosenEntry = entries.random()
                // A failed build is logged and skipped, so the pool team may end up short of six.
                try {
                    team.add(ShowdownPoolLoader.buildPokemon(chosenEntry))
                } catch (e: Exception) {
                    LOGGER.error("[RandomTeamGenerator] Failed to build $species: ${e.message}")
                }
            }
            // If every build failed, this falls through to the species fallback rather than
            // returning an empty team.
            if (team.isNotEmpty()) return team
        }

        LOGGER.warn("[RandomTeamGenerator] Using pure-random species fallback")
        val allSpecies = PokemonSpecies.implemented.toList()
        if (allSpecies.isEmpty()) {
            LOGGER.error("[RandomTeamGenerator] No species available!")
            return emptyList()
        }
        // coerceAtMost covers fewer than six implemented species; failed creations are dropped, so
        // fewer than six may return.
        return allSpecies.shuffled().take(TEAM_SIZE.coerceAtMost(allSpecies.size)).mapNotNull { species ->
            try {
                val speciesName = species.name.lowercase()
                // The level argument applies only here; pool Pokémon are built without it.
                PokemonProperties.parse("$speciesName level=$level").create()
            } catch (e: Exception) {
                LOGGER.error("[RandomTeamGenerator] Failed to create ${species.name}: ${e.message}")
                null
            }
        }
    }
}
