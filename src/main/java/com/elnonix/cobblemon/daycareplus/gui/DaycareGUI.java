package com.elnonix.cobblemon.daycareplus.gui;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.item.PokemonItem;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.elnonix.cobblemon.daycareplus.breeding.PotentialPokemonProperties;
import com.elnonix.cobblemon.daycareplus.util.Styles;

import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_9290;
import net.minecraft.class_9334;

/**
 * The item icons the daycare screen shows for parents and for the offspring preview.
 */
public final class DaycareGUI {
    private DaycareGUI() {
    }

    /** The Pokémon's icon, named by its species, with its gender below. */
    public static class_1799 createParentItem(Pokemon pokemon) {
        class_1799 stack = PokemonItem.from(pokemon);
        stack.method_57379(class_9334.field_49631, pokemon.getSpecies().getTranslatedName().method_27694(Styles.WHITE_NO_ITALICS));
        stack.method_57379(class_9334.field_49632, new class_9290(List.of(
                class_2561.method_43470(pokemon.getGender().name().toLowerCase()).method_27694(Styles.GRAY_NO_ITALICS))));
        return stack;
    }

    /** The offspring's icon, named by its species, with the shiny boosts left below. */
    public static class_1799 createOffspringItem(PotentialPokemonProperties potential, PokemonProperties properties, int shinyBoosts) {
        class_1799 stack = PokemonItem.from(properties);
        stack.method_57379(class_9334.field_49631, potential.getSpecies().getTranslatedName().method_27694(Styles.WHITE_NO_ITALICS));
        stack.method_57379(class_9334.field_49632, new class_9290(List.of(
                class_2561.method_43469("gui.button.daycareplus.shiny_boosts_remaining", shinyBoosts).method_27694(Styles.GRAY_NO_ITALICS))));
        return stack;
    }
}
