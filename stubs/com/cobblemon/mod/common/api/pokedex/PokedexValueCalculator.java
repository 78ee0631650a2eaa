// Stand-in for Cobblemon's PokedexValueCalculator: a value worked out from the species caught in a dex.
package com.cobblemon.mod.common.api.pokedex;

import java.util.Set;

import com.cobblemon.mod.common.pokemon.Species;

public interface PokedexValueCalculator<T> {
    T calculate(Set<Species> caught);
}
