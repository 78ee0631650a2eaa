package com.elnonix.cobblemon.daycareplus.item;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.elnonix.cobblemon.daycareplus.api.PokemonEgg;
import com.elnonix.cobblemon.daycareplus.api.PokemonEggProviderItem;
import com.elnonix.cobblemon.daycareplus.registries.DPItemDataComponents;

import eu.pb4.polymer.resourcepack.api.PolymerModelData;

import java.util.Optional;

import net.minecraft.class_1792;
import net.minecraft.class_1799;

/**
 * An egg: the Pokémon it holds and its steps left are data on the stack; its durability bar shows how
 * near it is to hatching.
 */
public class PokemonEggItem extends PolymerItem implements PokemonEggProviderItem {
    private static final int STEPS_PER_EGG_CYCLE = 256;

    public PokemonEggItem(class_1792.class_1793 settings, class_1792 baseVanillaItem, PolymerModelData modelData) {
        super(settings, baseVanillaItem, modelData);
    }

    /** Empty for a stack without the egg's Pokémon or steps. */
    @Override
    public Optional<PokemonEgg> getEgg(class_1799 stack) {
        String properties = stack.method_57824(DPItemDataComponents.EGG_PROPERTIES);
        Integer steps = stack.method_57824(DPItemDataComponents.EGG_STEPS);
        if (properties == null || steps == null) {
            return Optional.empty();
        }
        PokemonProperties parsed = PokemonProperties.Companion.parse(properties);
        return Optional.of(new PokemonEgg(parsed, steps, getMaxSteps(parsed)));
    }

    /** A new egg of the Pokémon, needing all the steps of its species' egg cycles. */
    public class_1799 createEggItem(PokemonProperties properties) {
        class_1799 stack = new class_1799(this);
        stack.method_57379(DPItemDataComponents.EGG_PROPERTIES, properties.asString(" "));
        stack.method_57379(DPItemDataComponents.EGG_STEPS, getMaxSteps(properties));
        return stack;
    }

    private static int getMaxSteps(PokemonProperties properties) {
        return PokemonSpecies.INSTANCE.getByName(properties.getSpecies()).getEggCycles() * STEPS_PER_EGG_CYCLE;
    }
}
