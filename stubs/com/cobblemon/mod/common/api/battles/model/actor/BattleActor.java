// Stand-in for Cobblemon's BattleActor: one side's trainer or wild Pokemon, with its Pokemon.
package com.cobblemon.mod.common.api.battles.model.actor;

import java.util.List;
import java.util.UUID;

import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;

public abstract class BattleActor {
    private final UUID uuid;
    private final List<BattlePokemon> pokemonList;

    protected BattleActor(UUID uuid, List<BattlePokemon> pokemonList) {
        this.uuid = uuid;
        this.pokemonList = pokemonList;
    }

    public UUID getUuid() {
        return uuid;
    }

    public List<BattlePokemon> getPokemonList() {
        return pokemonList;
    }
}
