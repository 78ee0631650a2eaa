// Stand-in for Cobblemon's BattleExperienceSource: experience won in a battle.
package com.cobblemon.mod.common.api.pokemon.experience;

import com.cobblemon.mod.common.api.battles.model.PokemonBattle;

public record BattleExperienceSource(PokemonBattle battle) implements ExperienceSource {
    public PokemonBattle getBattle() {
        return battle;
    }
}
