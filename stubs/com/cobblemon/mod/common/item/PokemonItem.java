// Stand-in for Cobblemon's PokemonItem: a stack showing a Pokemon, named by its species.
package com.cobblemon.mod.common.item;

import com.cobblemon.mod.common.pokemon.Pokemon;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import net.minecraft.class_9334;

public final class PokemonItem {
    public static class_1799 from(Pokemon pokemon, int count) {
        class_1799 stack = new class_1799(class_7923.field_41178.method_10223(class_2960.method_60655("cobblemon", "pokemon_model")), count);
        stack.method_57379(class_9334.field_49631, class_2561.method_43470(pokemon.getSpecies().getName()));
        return stack;
    }
}
