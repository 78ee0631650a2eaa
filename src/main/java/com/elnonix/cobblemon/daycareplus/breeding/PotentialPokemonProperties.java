package com.elnonix.cobblemon.daycareplus.breeding;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.pokemon.Species;

/**
 * The offspring a pair can make; each call of createPokemonProperties rolls a new egg.
 */
public class PotentialPokemonProperties {
    /** Cobblemon's default shiny odds, 1 in 8192. */
    private static final double SHINY_CHANCE = 1.0 / 8192.0;

    private final Species species;

    public PotentialPokemonProperties(Species species) {
        this.species = species;
    }

    public Species getSpecies() {
        return this.species;
    }

    /**
     * The species at level 1, with the shiny roll already made, so the result is explicitly shiny or
     * not.
     */
    public PokemonProperties createPokemonProperties() {
        PokemonProperties properties = new PokemonProperties();
        properties.setSpecies(this.species.getName());
        properties.setLevel(1);
        properties.setShiny(Math.random() < SHINY_CHANCE);
        return properties;
    }
}
