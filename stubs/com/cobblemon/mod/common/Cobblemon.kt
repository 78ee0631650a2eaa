// Stand-in for Cobblemon's main object: the stores of player data and of Pokemon.
package com.cobblemon.mod.common

import com.cobblemon.mod.common.api.storage.PokemonStoreManager
import com.cobblemon.mod.common.api.storage.player.PlayerInstancedDataStoreManager

object Cobblemon {
    val playerDataManager = PlayerInstancedDataStoreManager()
    val storage = PokemonStoreManager()
}
