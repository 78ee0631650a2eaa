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

    public String getSpecies() {
        return species;
    }

    /** Properties written as text; the stand-in reads the species, the first word. */
    public static PokemonProperties parse(String text) {
        PokemonProperties properties = new PokemonProperties();
        properties.setSpecies(text.trim().split(" ")[0]);
        return properties;
    }
}
