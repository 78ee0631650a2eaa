// Stand-in for Cobblemon's BattlePokemon: a Pokemon as it takes part in a battle.
package com.cobblemon.mod.common.battles.pokemon;

import com.cobblemon.mod.common.pokemon.Pokemon;

public class BattlePokemon {
    private final Pokemon originalPokemon;

    public BattlePokemon(Pokemon originalPokemon) {
        this.originalPokemon = originalPokemon;
    }

    /** The Pokemon the battle's effects fall on: the stand-in battles with the Pokemon itself. */
    public Pokemon getEffectedPokemon() {
        return originalPokemon;
    }
}
