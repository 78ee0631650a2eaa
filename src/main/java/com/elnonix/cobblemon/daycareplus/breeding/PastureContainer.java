/*
 * Defines the egg store that pasture implementations supply through add, count and withdraw, and
 * gives it default sided-inventory rules. All slots are exposed only on side field_11033, and
 * method_5437 accepts only POKEMON_EGG stacks. method_5492 refuses every stack, and method_5493
 * allows non-empty stacks only when shouldAllowHoppers is on.
 */
package com.elnonix.cobblemon.daycareplus.breeding;

import com.elnonix.cobblemon.daycareplus.config.DaycarePlusOptions;
import com.elnonix.cobblemon.daycareplus.registries.DPItems;

import java.util.List;

import net.minecraft.class_1278;
import net.minecraft.class_1799;
import net.minecraft.class_2350;

import org.jetbrains.annotations.Nullable;

public interface PastureContainer extends class_1278 {
    void add(class_1799 egg);

    int count();

    List<class_1799> withdraw(int max);

    @Override
    default int[] method_5494(class_2350 side) {
        if (side == class_2350.field_11033) {
            // Lists slots 0 to n-1 from method_5439; for example, 4 gives {0,1,2,3}. Every other
            // side gets an empty array.
            int[] slots = new int[this.method_5439()];
            for (int i = 0; i < slots.length; i++) {
                slots[i] = i;
            }
            return slots;
        }
        return new int[0];
    }

    @Override
    default boolean method_5437(int slot, class_1799 stack) {
        if (!stack.method_31574(DPItems.POKEMON_EGG)) return false;
        return class_1278.super.method_5437(slot, stack);
    }

    @Override
    default boolean method_5492(int slot, class_1799 stack, @Nullable class_2350 dir) {
        return false;
    }

    @Override
    default boolean method_5493(int slot, class_1799 stack, class_2350 dir) {
        return DaycarePlusOptions.shouldAllowHoppers() && !stack.method_7960();
    }
}
