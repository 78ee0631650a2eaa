// Stand-in for Cobblemon's PokemonItem: the item that shows a Pokémon; its stacks carry the species in
// their custom data and are named after it.
package com.cobblemon.mod.common.item;

import com.cobblemon.mod.common.pokemon.Pokemon;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2378;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import net.minecraft.class_9279;
import net.minecraft.class_9334;

public class PokemonItem extends class_1792 {
    private static PokemonItem item;

    private PokemonItem() {
        super(new class_1792.class_1793().method_7889(1));
    }

    public static class_1799 from(Pokemon pokemon, int count) {
        if (item == null) {
            item = class_2378.method_10230(class_7923.field_41178, class_2960.method_60655("cobblemon", "pokemon_model"), new PokemonItem());
        }
        class_2487 nbt = new class_2487();
        nbt.method_10582("species", pokemon.getSpecies().getName());
        class_1799 stack = new class_1799(item, count);
        stack.method_57379(class_9334.field_49628, class_9279.method_57456(nbt));
        return stack;
    }

    @Override
    public class_2561 method_7864(class_1799 stack) {
        class_9279 data = stack.method_57824(class_9334.field_49628);
        return class_2561.method_43470(data == null ? "Pokémon" : data.method_57463().method_10558("species"));
    }
}
