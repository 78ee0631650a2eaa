// Stand-in for Cobblemon's CaughtCount: how many species of a dex were caught.
package com.cobblemon.mod.common.api.pokedex

import com.cobblemon.mod.common.pokemon.Species

object CaughtCount : PokedexValueCalculator<Int> {
    override fun calculate(caught: Set<Species>): Int = caught.size
}
