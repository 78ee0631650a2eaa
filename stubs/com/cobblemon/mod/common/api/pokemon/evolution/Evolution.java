// Stand-in for Cobblemon's Evolution: an evolution of a species into another, with its requirements.
package com.cobblemon.mod.common.api.pokemon.evolution;

import java.util.Set;

import com.cobblemon.mod.common.api.pokemon.evolution.requirement.EvolutionRequirement;

public record Evolution(String result, Set<EvolutionRequirement> requirements) {
    public Set<EvolutionRequirement> getRequirements() {
        return requirements;
    }
}
