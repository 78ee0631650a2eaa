/*
 * Builds random daily challenges from DailyChallengeConfig. generateChallenge settles a
 * difficulty, draws one species from that tier's list and hands it to createChallengeForPokemon,
 * which always makes a single-capture challenge with coin, experience and item rewards taken from
 * the species' info entry.
 */
package us.dorrotec.mc.cobblemon.capturexp.challenge

import org.slf4j.LoggerFactory
import java.util.Locale
import java.util.Random

class DailyChallengeGenerator(private val config: DailyChallengeConfig) {

    fun generateChallenge(
        random: Random = Random(),
        difficulty: ChallengeDifficulty? = null
    ): DailyChallenge {

        val selectedDifficulty = difficulty ?: run {
            // Roll 0 to 99: under 60 is EASY, under 90 MEDIUM, else HARD; a roll of 75 yields
            // MEDIUM.
            val roll = random.nextInt(100)
            when {
                roll < 60 -> ChallengeDifficulty.EASY
                roll < 90 -> ChallengeDifficulty.MEDIUM
                else -> ChallengeDifficulty.HARD
            }
        }

        val pokemonPool = when (selectedDifficulty) {
            ChallengeDifficulty.EASY -> config.getEasyPokemonList()
            ChallengeDifficulty.MEDIUM -> config.getMediumPokemonList()
            ChallengeDifficulty.HARD -> config.getHardPokemonList()
        }

        // With an empty tier list, any species keyed in pokemonInfo may be chosen, regardless of
        // the selected difficulty.
        if (pokemonPool.isEmpty()) {
            val allPokemon = config.pokemonInfo.keys.toList()

            if (allPokemon.isEmpty()) {
                // With nothing configured, a fixed single-capture challenge at the selected
                // difficulty is returned.
                return DailyChallenge(
                    pokemonSpecies = "pikachu", count = 1, type = ChallengeType.CAPTURE,
                    difficulty = selectedDifficulty, reward = 500, experienceReward = 250
                )
            }

            val pokemon = allPokemon[random.nextInt(allPokemon.size)]
            return createChallengeForPokemon(pokemon, random)
        }

        val pokemon = pokemonPool[random.nextInt(pokemonPool.size)]
        return createChallengeForPokemon(pokemon, random)
    }

    private fun createChallengeForPokemon(pokemon: String, random: Random): DailyChallenge {
        // The name is lowercased before lookup; a species with no entry gets defaultPokemonInfo.
        val info = config.pokemonInfo[pokemon.lowercase(Locale.ROOT)] ?: config.defaultPokemonInfo

        val type = ChallengeType.CAPTURE
        val count = 1

        val totalCoinReward = info.coinReward
        val totalXpReward = info.xpReward

        val configRewards = info.itemRewards
        val rewards = if (configRewards != null) {
            configRewards.map { blockReward ->
                ItemReward(blockReward.itemName, blockReward.itemAmount)
            }
        } else {
            LOGGER.info("No item rewards found for $pokemon, using empty list")
            emptyList()
        }

        // Difficulty comes from the species info, not the tier that picked the species, so the two
        // can differ.
        return DailyChallenge(
            pokemonSpecies = pokemon, count = count, type = type, difficulty = info.difficulty,
            reward = totalCoinReward, experienceReward = totalXpReward, itemRewards = rewards
        )
    }

    companion object {
        private val LOGGER = LoggerFactory.getLogger("capture_xp_generator")
    }
}
