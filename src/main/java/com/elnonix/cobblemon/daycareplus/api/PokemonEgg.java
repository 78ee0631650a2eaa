package com.elnonix.cobblemon.daycareplus.api;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.util.PlayerExtensionsKt;

import net.minecraft.class_3222;

/**
 * An egg read from an egg item: the Pokémon it holds and the steps left until it hatches.
 */
public class PokemonEgg {
    private final PokemonProperties properties;
    private final int maxSteps;
    private int steps;

    public PokemonEgg(PokemonProperties properties, int steps, int maxSteps) {
        this.properties = properties;
        this.steps = steps;
        this.maxSteps = maxSteps;
    }

    public PokemonProperties getProperties() {
        return this.properties;
    }

    /**
     * Takes the steps off; the step that reaches zero hatches the egg into the player's party, or
     * their PC when the party is full.
     */
    public void decrementEggSteps(int amount, class_3222 player) {
        if (this.isHatched()) return;
        this.steps = Math.max(0, this.steps - amount);
        if (this.isHatched()) {
            Pokemon pokemon = this.properties.create();
            PlayerPartyStore party = PlayerExtensionsKt.party(player);
            if (party.getFirstAvailablePosition() != null) {
                party.add(pokemon);
            } else {
                PlayerExtensionsKt.pc(player).add(pokemon);
            }
        }
    }

    public boolean isHatched() {
        return this.steps <= 0;
    }

    public int getSteps() {
        return this.steps;
    }

    public int getMaxSteps() {
        return this.maxSteps;
    }
}
