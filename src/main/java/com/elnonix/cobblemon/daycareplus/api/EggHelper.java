/*
 * Decides whether a stack holds a Pokemon egg by asking the stack's item. Only items implementing
 * PokemonEggProviderItem are consulted, and isEgg is simply whether tryGetEgg yields a value.
 */
package com.elnonix.cobblemon.daycareplus.api;

import java.util.Optional;

import net.minecraft.class_1799;

public class EggHelper {
    public static boolean isEgg (class_1799 stack) {
        return tryGetEgg(stack).isPresent();
    }

    public static Optional<PokemonEgg> tryGetEgg (class_1799 stack) {
        // An item that implements the interface but returns an empty Optional for this stack is
        // treated like any other item, so isEgg is false for that stack.
        if (stack.method_7909() instanceof PokemonEggProviderItem eggProvider) {
            return eggProvider.getEgg(stack);
        }

        return Optional.empty();
    }
}
