// Stand-in for Cobblemon's main object: the stores of player data and of Pokemon, the battle registry, the
// config and the experience calculator.
package com.cobblemon.mod.common

import com.cobblemon.mod.common.api.pokemon.experience.ExperienceCalculator
import com.cobblemon.mod.common.api.storage.PokemonStoreManager
import com.cobblemon.mod.common.api.storage.player.PlayerInstancedDataStoreManager
import com.cobblemon.mod.common.battles.BattleRegistry
import com.cobblemon.mod.common.config.CobblemonConfig

object Cobblemon {
    val playerDataManager = PlayerInstancedDataStoreManager()
    val storage = PokemonStoreManager()

    val battleRegistry = BattleRegistry.INSTANCE
    val config = CobblemonConfig()
    val experienceCalculator = ExperienceCalculator()
}
