// Stand-in for Cobblemon's EvolutionRequirement: a condition a Pokemon must meet to evolve.
package com.cobblemon.mod.common.api.pokemon.evolution.requirement;

import com.cobblemon.mod.common.pokemon.Pokemon;

public interface EvolutionRequirement {
    boolean check(Pokemon pokemon);
}
