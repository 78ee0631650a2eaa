// Stand-in for Cobblemon's PokemonItem: an item stack that shows a Pokemon.
package com.cobblemon.mod.common.item;

import com.cobblemon.mod.common.pokemon.Pokemon;

import net.minecraft.class_1792;
import net.minecraft.class_1799;

public class PokemonItem extends class_1792 {
    private static final PokemonItem ITEM = new PokemonItem();

    public static class_1799 from(Pokemon pokemon, int count) {
        return new class_1799(ITEM, count);
    }
}
