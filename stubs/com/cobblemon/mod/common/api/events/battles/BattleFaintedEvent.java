// Stand-in for Cobblemon's BattleFaintedEvent: a Pokemon that fainted in a battle.
package com.cobblemon.mod.common.api.events.battles;

import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;

/**
 * Holds the battle and its fainted Pokemon, fixed at construction.
 */
public class BattleFaintedEvent {
    private final PokemonBattle battle;
    private final BattlePokemon killed;

    public BattleFaintedEvent(PokemonBattle battle, BattlePokemon killed) {
        this.battle = battle;
        this.killed = killed;
    }

    public PokemonBattle getBattle() {
        return battle;
    }

    public BattlePokemon getKilled() {
        return killed;
    }
}
