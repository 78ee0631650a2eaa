// Stand-in for Cobblemon's PokemonSpecies: the species registry, holding a few species from the game's data.
package com.cobblemon.mod.common.api.pokemon

import com.cobblemon.mod.common.api.types.ElementalType
import com.cobblemon.mod.common.pokemon.Species

object PokemonSpecies {
    private val species = listOf(
        Species("Bulbasaur", 1, ElementalType("grass"), setOf()),
        Species("Charmander", 4, ElementalType("fire"), setOf()),
        Species("Squirtle", 7, ElementalType("water"), setOf()),
        Species("Rattata", 19, ElementalType("normal"), setOf()),
        Species("Pikachu", 25, ElementalType("electric"), setOf()),
        Species("Eevee", 133, ElementalType("normal"), setOf()),
        Species("Mewtwo", 150, ElementalType("psychic"), setOf("legendary")),
        Species("Lugia", 249, ElementalType("psychic"), setOf("legendary")),
        Species("Rayquaza", 384, ElementalType("dragon"), setOf("legendary"))
    ).associateBy { it.name.lowercase() }

    fun getByName(name: String): Species? = species[name.lowercase()]
}
