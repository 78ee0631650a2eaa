package com.elnonix.cobblemon.daycareplus.feature;

import com.cobblemon.mod.common.api.pokemon.feature.IntSpeciesFeature;
import com.cobblemon.mod.common.api.pokemon.feature.SpeciesFeature;
import com.cobblemon.mod.common.pokemon.Pokemon;

/**
 * How many more eggs a Pokémon can parent in competitive breeding, kept as its "fertility" feature.
 */
public final class FertilityFeature {
    public static final String NAME = "fertility";
    private static final int MAX = 8;

    private FertilityFeature() {
    }

    public static int getMax() {
        return MAX;
    }

    /** A Pokémon without the feature has never bred, so it has the full amount. */
    public static int get(Pokemon pokemon) {
        IntSpeciesFeature feature = find(pokemon);
        return feature != null ? feature.getValue() : MAX;
    }

    /** One less, never below zero. */
    public static void decrement(Pokemon pokemon) {
        new IntSpeciesFeature(NAME, Math.max(0, get(pokemon) - 1)).apply(pokemon);
    }

    private static IntSpeciesFeature find(Pokemon pokemon) {
        for (SpeciesFeature feature : pokemon.getFeatures()) {
            if (feature instanceof IntSpeciesFeature intFeature && NAME.equals(intFeature.getName())) {
                return intFeature;
            }
        }
        return null;
    }
}
