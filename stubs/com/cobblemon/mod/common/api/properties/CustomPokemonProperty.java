// Stand-in for Cobblemon's CustomPokemonProperty: a property beyond the built-in ones, applied to a Pokemon as
// it is created.
package com.cobblemon.mod.common.api.properties;

import com.cobblemon.mod.common.pokemon.Pokemon;

public interface CustomPokemonProperty {
    void apply(Pokemon pokemon);

    String asString();
}
