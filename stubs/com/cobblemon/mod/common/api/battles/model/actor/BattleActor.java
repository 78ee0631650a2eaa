// Stand-in for Cobblemon's BattleActor: one side's trainer or wild Pokemon, with its Pokemon.
package com.cobblemon.mod.common.api.battles.model.actor;

import java.util.List;
import java.util.UUID;

import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;
import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.battles.BattleSide;

public abstract class BattleActor {
    private final UUID uuid;
    private final List<BattlePokemon> pokemonList;

    protected BattleActor(UUID uuid, List<BattlePokemon> pokemonList) {
        this.uuid = uuid;
        this.pokemonList = pokemonList;
        pokemonList.forEach(pokemon -> pokemon.setActor(this));
    }

    public UUID getUuid() {
        return uuid;
    }

    public List<BattlePokemon> getPokemonList() {
        return pokemonList;
    }

    private PokemonBattle battle;

    public PokemonBattle getBattle() {
        return battle;
    }

    public void setBattle(PokemonBattle battle) {
        this.battle = battle;
    }

    public BattleSide getSide() {
        return List.of(battle.getSide1().getActors()).contains(this) ? battle.getSide1() : battle.getSide2();
    }

    /** Only a player's own Pokemon take experience; other actors' take none. */
    public void awardExperience(BattlePokemon battlePokemon, int experience) {
    }
}
