// Stand-in for Cobblemon's BattleEvSource: EVs won in a battle.
package com.cobblemon.mod.common.api.pokemon.stats;

import com.cobblemon.mod.common.api.battles.model.PokemonBattle;

public record BattleEvSource(PokemonBattle battle) {
    public PokemonBattle getBattle() {
        return battle;
    }
}
