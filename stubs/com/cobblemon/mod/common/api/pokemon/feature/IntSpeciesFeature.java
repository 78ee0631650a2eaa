// Stand-in for Cobblemon's IntSpeciesFeature: a named number on a Pokemon; as a property it sets that feature.
package com.cobblemon.mod.common.api.pokemon.feature;

import com.cobblemon.mod.common.api.properties.CustomPokemonProperty;
import com.cobblemon.mod.common.pokemon.Pokemon;

public class IntSpeciesFeature implements SpeciesFeature, CustomPokemonProperty {
    private final String name;
    private int value;

    public IntSpeciesFeature(String name, int value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public String getName() {
        return name;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    /** Puts this feature on the Pokemon in place of one of the same name. */
    @Override
    public void apply(Pokemon pokemon) {
        pokemon.getFeatures().removeIf(feature -> feature.getName().equals(name));
        pokemon.getFeatures().add(new IntSpeciesFeature(name, value));
    }

    @Override
    public String asString() {
        return name + "=" + value;
    }
}
