/*
 * Advances the Pokémon eggs that online players carry, once every twentieth call to tick. The
 * counter is static and shared, so the batches are counted across all calls, not per player. Each
 * batch walks every inventory slot of every player. It takes 20 steps from each egg item. A
 * hatched egg's slot is cleared; otherwise the remaining steps are written back to the stack and
 * shown as item damage.
 */
package com.elnonix.cobblemon.daycareplus.handler;

import com.elnonix.cobblemon.daycareplus.api.PokemonEgg;
import com.elnonix.cobblemon.daycareplus.item.PokemonEggItem;
import com.elnonix.cobblemon.daycareplus.registries.DPItemDataComponents;

import java.util.Optional;

import net.minecraft.class_1799;
import net.minecraft.class_3222;
import net.minecraft.class_3532;
import net.minecraft.server.MinecraftServer;

public abstract class EggHatchHandler {
    private static int tickCounter = 0;

    public static void tick(MinecraftServer server) {
        tickCounter++;
        // Work runs on 1 call in 20, and each run removes 20 steps, so steps match the number of
        // calls.
        if (tickCounter % 20 != 0) {
            return;
        }

        for (class_3222 player : server.method_3760().method_14571()) {
            tickPlayerEggs(player);
        }
    }

    private static void tickPlayerEggs(class_3222 player) {
        for (int slot = 0; slot < player.method_31548().method_5439(); slot++) {
            class_1799 stack = player.method_31548().method_5438(slot);

            if (stack.method_7909() instanceof PokemonEggItem eggItem) {
                Optional<PokemonEgg> eggOpt = eggItem.getEgg(stack);
                // Egg items whose stack yields no egg data are skipped untouched.
                if (eggOpt.isEmpty()) continue;

                PokemonEgg egg = eggOpt.get();
                egg.decrementEggSteps(20, player);

                if (egg.isHatched()) {
                    // The slot is emptied after hatching, so the egg item is removed from the
                    // inventory.
                    player.method_31548().method_5441(slot);
                }
                else {
                    int remaining = egg.getSteps();
                    int maxSteps = egg.getMaxSteps();
                    // Stores the new count in the stack's EGG_STEPS component.
                    stack.method_57379(DPItemDataComponents.EGG_STEPS, remaining);

                    // A maxSteps of zero or less would make the fraction meaningless, so damage is
                    // left unchanged then.
                    if (maxSteps > 0) {
                        // Progress is 1 minus remaining/maxSteps. For example, 250 of 1000 steps
                        // left gives 0.75, which is mapped into the 1 to 100 range and set as
                        // damage.
                        stack.method_7974(class_3532.method_48781(1.0F - (float) remaining / maxSteps, 1, 100));
                    }
                }
            }
        }
    }
}
