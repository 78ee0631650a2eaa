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

    /** Parses a properties string; its first word names the species when Cobblemon knows one by that name. */
    public static PokemonProperties parse(String text) {
        PokemonProperties properties = new PokemonProperties();
        String first = text.trim().split("\\s+")[0];
        if (!first.isEmpty() && PokemonSpecies.INSTANCE.getByName(first) != null) {
            properties.setSpecies(first);
        }
        return properties;
    }

    public String getSpecies() {
        return species;
    }
}
