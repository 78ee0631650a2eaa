// Stand-in for Cobblemon's main object: the stores of Pokemon.
package com.cobblemon.mod.common

import com.cobblemon.mod.common.api.storage.PokemonStoreManager

object Cobblemon {
    val storage = PokemonStoreManager()
}
