// Stand-in for Cobblemon's LevelRequirement: the Pokemon's level lies in a range.
package com.cobblemon.mod.common.pokemon.requirements;

import com.cobblemon.mod.common.api.pokemon.evolution.requirement.EvolutionRequirement;
import com.cobblemon.mod.common.pokemon.Pokemon;

public record LevelRequirement(int minLevel, int maxLevel) implements EvolutionRequirement {
    @Override
    public boolean check(Pokemon pokemon) {
        return pokemon.getLevel() >= minLevel && pokemon.getLevel() <= maxLevel;
    }
}
