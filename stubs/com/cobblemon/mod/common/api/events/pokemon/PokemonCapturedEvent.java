// Stand-in for Cobblemon's PokemonCapturedEvent: who caught which Pokemon.
package com.cobblemon.mod.common.api.events.pokemon;

import com.cobblemon.mod.common.pokemon.Pokemon;
import net.minecraft.class_3222;

public class PokemonCapturedEvent {
    private final Pokemon pokemon;
    private final class_3222 player;

    public PokemonCapturedEvent(Pokemon pokemon, class_3222 player) {
        this.pokemon = pokemon;
        this.player = player;
    }

    public Pokemon getPokemon() {
        return pokemon;
    }

    public class_3222 getPlayer() {
        return player;
    }
}
