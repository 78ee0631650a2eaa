// Stand-in for Cobblemon's PokemonItem: a stack showing a Pokemon, named by its species.
package com.cobblemon.mod.common.item;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import net.minecraft.class_9334;

/**
 * Cobblemon's stack also stores species and aspects for drawing the model; this stub sets only a
 * name.
 */
public final class PokemonItem {
    private static class_1799 from(Species species) {
        class_1799 stack = new class_1799(class_7923.field_41178.method_10223(class_2960.method_60655("cobblemon", "pokemon_model")));
        stack.method_57379(class_9334.field_49631, species.getTranslatedName());
        return stack;
    }

    public static class_1799 from(Pokemon pokemon) {
        return from(pokemon.getSpecies());
    }

    public static class_1799 from(PokemonProperties properties) {
        return from(PokemonSpecies.INSTANCE.getByName(properties.getSpecies()));
    }

    public static class_1799 from(Pokemon pokemon, int count) {
        class_1799 stack = from(pokemon);
        stack.method_7939(count);
        return stack;
    }
}
