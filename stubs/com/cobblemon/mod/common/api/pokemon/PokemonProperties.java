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

    public static final Companion Companion = new Companion();

    /** Kotlin's companion object of PokemonProperties, as Java sees it. */
    public static final class Companion {
        /** Properties from words split by spaces: a word (or species=WORD) that names a known species sets it. */
        public PokemonProperties parse(String text) {
            PokemonProperties properties = new PokemonProperties();
            for (String word : text.trim().split("\\s+")) {
                String name = word.startsWith("species=") ? word.substring("species=".length()) : word;
                if (!name.isEmpty() && PokemonSpecies.INSTANCE.getByName(name) != null) {
                    properties.setSpecies(name);
                }
            }
            return properties;
        }
    }
}
