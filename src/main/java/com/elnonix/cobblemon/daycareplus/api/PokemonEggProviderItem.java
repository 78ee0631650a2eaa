/*
 * Lets an item type expose the Pokemon egg carried by a given stack; EggHelper checks items for
 * this interface, and an empty result means the stack holds no egg.
 */
package com.elnonix.cobblemon.daycareplus.api;

import java.util.Optional;

import net.minecraft.class_1799;

public interface PokemonEggProviderItem {
    Optional<PokemonEgg> getEgg(class_1799 stack);
}
