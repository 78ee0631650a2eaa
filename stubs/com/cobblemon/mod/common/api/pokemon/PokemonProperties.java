// Stand-in for Cobblemon's PokemonProperties: a description of a Pokemon (its species, shininess and level) that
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
        pokemon.setShiny(shiny);
        pokemon.setLevel(level);
        return pokemon;
    }

    private boolean shiny;
    private int level = 1;

    /** Parses "species level=N shiny=true": a word without "=" names the species when Cobblemon knows one by that name. */
    public static PokemonProperties parse(String text) {
        PokemonProperties properties = new PokemonProperties();
        for (String word : text.trim().split("\\s+")) {
            if (word.startsWith("level=")) {
                properties.level = Integer.parseInt(word.substring(6));
            } else if (word.startsWith("shiny=")) {
                properties.shiny = Boolean.parseBoolean(word.substring(6));
            } else if (!word.contains("=") && PokemonSpecies.INSTANCE.getByName(word) != null) {
                properties.setSpecies(word);
            }
        }
        return properties;
    }

    public String getSpecies() {
        return species;
    }
}
