// Stand-in for Cobblemon's PokemonProperties: a description of a Pokemon (here its species) that
// creates one.
package com.cobblemon.mod.common.api.pokemon;

import com.cobblemon.mod.common.pokemon.Pokemon;

public class PokemonProperties {
    private String species;

    public void setSpecies(String species) {
        this.species = species;
    }

    public Pokemon create() {
        Pokemon pokemon = new Pokemon();
        pokemon.setSpecies(PokemonSpecies.INSTANCE.getByName(species));
        return pokemon;
    }
}
