// Stand-in for Cobblemon's ActiveBattlePokemon: a place on the field of one side, and the Pokemon in it.
package com.cobblemon.mod.common.battles;

import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;

public class ActiveBattlePokemon {
    private final BattlePokemon battlePokemon;

    public ActiveBattlePokemon(BattlePokemon battlePokemon) {
        this.battlePokemon = battlePokemon;
    }

    public BattlePokemon getBattlePokemon() {
        return battlePokemon;
    }
}
