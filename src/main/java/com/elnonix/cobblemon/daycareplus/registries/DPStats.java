/*
 * Registers a single custom statistic id so the game can track it.
 */
package com.elnonix.cobblemon.daycareplus.registries;

import com.elnonix.cobblemon.daycareplus.DaycarePlusMain;

import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

/**
 * The daycare's custom statistics.
 */
public final class DPStats {
    public static final class_2960 EGGS_COLLECTED = DaycarePlusMain.identifier("eggs_collected");

    private DPStats() {
    }

    public static void register() {
        // The custom stat registry maps this id to itself.
        class_2378.method_10230(class_7923.field_41183, EGGS_COLLECTED, EGGS_COLLECTED);
    }
}
