// Stand-in for Cobblemon's PokemonSpecies: the loaded species by name, a few from the game's data to begin
// with; the host adds more.
package com.cobblemon.mod.common.api.pokemon

import com.cobblemon.mod.common.api.types.ElementalTypes
import com.cobblemon.mod.common.pokemon.Species
import java.util.Locale

object PokemonSpecies {
    private val species = HashMap<String, Species>()

    init {
        val data = arrayOf(
            arrayOf<Any?>("Bulbasaur", 1, "grass", "poison"), arrayOf<Any?>("Charmander", 4, "fire", null),
            arrayOf<Any?>("Squirtle", 7, "water", null), arrayOf<Any?>("Rattata", 19, "normal", null),
            arrayOf<Any?>("Pikachu", 25, "electric", null), arrayOf<Any?>("Eevee", 133, "normal", null),
            arrayOf<Any?>("Mewtwo", 150, "psychic", null, "legendary"), arrayOf<Any?>("Lugia", 249, "psychic", "flying", "legendary"),
            arrayOf<Any?>("Rayquaza", 384, "dragon", "flying", "legendary"),
            arrayOf<Any?>("Blastoise", 9, "water", null), arrayOf<Any?>("Alakazam", 65, "psychic", null),
            arrayOf<Any?>("Machamp", 68, "fighting", null), arrayOf<Any?>("Gengar", 94, "ghost", "poison"),
            arrayOf<Any?>("Snorlax", 143, "normal", null), arrayOf<Any?>("Dragonite", 149, "dragon", "flying"),
            arrayOf<Any?>("Skarmory", 227, "steel", "flying"), arrayOf<Any?>("Tyranitar", 248, "rock", "dark"),
            arrayOf<Any?>("Swampert", 260, "water", "ground"),
            arrayOf<Any?>("Kyogre", 382, "water", null, "legendary"), arrayOf<Any?>("Groudon", 383, "ground", null, "legendary"),
            arrayOf<Any?>("Mew", 151, "psychic", null, "mythical"),
        )
        for (row in data) {
            register(Species(row[0] as String, row[1] as Int, ElementalTypes.INSTANCE.get(row[2] as String),
                (row[3] as String?)?.let { ElementalTypes.INSTANCE.get(it) }, if (row.size > 4) setOf(row[4] as String) else setOf()))
        }
        // Only the first nine species get a base experience yield here; the other twelve keep
        // whatever their form starts with, while Cobblemon's species data gives every species its
        // own.
        setBaseExperienceYields()
    }

    fun register(added: Species) {
        species[added.name.lowercase(Locale.ROOT)] = added
    }

    fun getByName(name: String): Species? = species[name.lowercase(Locale.ROOT)]

    /** The base experience yields of the species above, as Cobblemon's species data gives them. */
    private fun setBaseExperienceYields() {
        val yields = arrayOf(
            arrayOf<Any>("Bulbasaur", 64), arrayOf<Any>("Charmander", 62), arrayOf<Any>("Squirtle", 63),
            arrayOf<Any>("Rattata", 51), arrayOf<Any>("Pikachu", 112), arrayOf<Any>("Eevee", 65),
            arrayOf<Any>("Mewtwo", 340), arrayOf<Any>("Lugia", 340), arrayOf<Any>("Rayquaza", 340),
        )
        for (row in yields) {
            getByName(row[0] as String)!!.standardForm.baseExperienceYield = row[1] as Int
        }
    }

    /** Every species loaded. */
    val implemented: Collection<Species>
        get() = species.values
}
