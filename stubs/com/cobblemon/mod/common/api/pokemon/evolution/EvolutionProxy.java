// Stand-in for Cobblemon's EvolutionProxy: a Pokemon's evolutions; on the server, those of its species.
package com.cobblemon.mod.common.api.pokemon.evolution;

import java.util.List;

import com.cobblemon.mod.common.pokemon.Pokemon;

public class EvolutionProxy {
    private final Pokemon pokemon;

    public EvolutionProxy(Pokemon pokemon) {
        this.pokemon = pokemon;
    }

    public List<Evolution> server() {
        return pokemon.getSpecies().getEvolutions();
    }
}
