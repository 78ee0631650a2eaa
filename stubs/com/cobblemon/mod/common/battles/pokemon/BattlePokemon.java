// Stand-in for Cobblemon's BattlePokemon: a Pokemon as it takes part in a battle.
package com.cobblemon.mod.common.battles.pokemon;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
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

    public UUID getUuid() {
        return originalPokemon.getUuid();
    }

    public int getHealth() {
        return originalPokemon.getCurrentHealth();
    }

    private final Set<BattlePokemon> facedOpponents = new HashSet<>();

    /** The opponents this Pokemon has been out against. */
    public Set<BattlePokemon> getFacedOpponents() {
        return facedOpponents;
    }

    private BattleActor actor;

    public BattleActor getActor() {
        return actor;
    }

    public void setActor(BattleActor actor) {
        this.actor = actor;
    }
}
