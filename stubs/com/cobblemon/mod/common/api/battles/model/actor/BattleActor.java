// Stand-in for Cobblemon's BattleActor: one side's trainer or wild Pokemon, with its Pokemon, those of them
// on the field, and whether a choice is awaited from it (from the start until it sends its responses).
package com.cobblemon.mod.common.api.battles.model.actor;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import com.cobblemon.mod.common.battles.ActiveBattlePokemon;
import com.cobblemon.mod.common.battles.ShowdownActionResponse;
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;
import net.minecraft.class_2561;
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

    private final List<ActiveBattlePokemon> activePokemon = new ArrayList<>();
    private boolean mustChoose = true;
    private List<ShowdownActionResponse> responses = List.of();

    public List<ActiveBattlePokemon> getActivePokemon() {
        return activePokemon;
    }

    public boolean getMustChoose() {
        return mustChoose;
    }

    /** The actor's choices for this turn; none is awaited after them. */
    public void setActionResponses(List<? extends ShowdownActionResponse> responses) {
        this.responses = List.copyOf(responses);
        mustChoose = false;
    }

    public List<ShowdownActionResponse> getResponses() {
        return responses;
    }

    /** A battle message to this side; only a player reads it. */
    public void sendMessage(class_2561 message) {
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
