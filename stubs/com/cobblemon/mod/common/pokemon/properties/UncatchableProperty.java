// Stand-in for Cobblemon's UncatchableProperty: the "uncatchable" flag a Pokemon can carry.
package com.cobblemon.mod.common.pokemon.properties;

import com.cobblemon.mod.common.api.properties.CustomPokemonProperty;
import com.cobblemon.mod.common.pokemon.Pokemon;

public final class UncatchableProperty {
    public static final UncatchableProperty INSTANCE = new UncatchableProperty();

    public CustomPokemonProperty uncatchable() {
        return new CustomPokemonProperty() {
            @Override
            public void apply(Pokemon pokemon) {
                pokemon.getCustomProperties().add(this);
            }

            @Override
            public String asString() {
                return "uncatchable";
            }
        };
    }
}
