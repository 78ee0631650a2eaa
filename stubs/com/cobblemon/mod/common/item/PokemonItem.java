// Stand-in for Cobblemon's PokemonItem (cobblemon:pokemon_model): an item stack that shows a Pokemon.
package com.cobblemon.mod.common.item;

import com.cobblemon.mod.common.pokemon.Pokemon;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public class PokemonItem extends class_1792 {
    private static final PokemonItem ITEM = class_2378.method_10230(class_7923.field_41178,
            class_2960.method_60655("cobblemon", "pokemon_model"), new PokemonItem());

    private PokemonItem() {
        super(new class_1792.class_1793());
    }

    public static class_1799 from(Pokemon pokemon, int count) {
        return new class_1799(ITEM, count);
    }
}
