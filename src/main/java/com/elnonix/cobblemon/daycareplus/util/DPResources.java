/*
 * Holds the daycare screen's texture id, built through the mod's identifier helper.
 */
package com.elnonix.cobblemon.daycareplus.util;

import com.elnonix.cobblemon.daycareplus.DaycarePlusMain;

import net.minecraft.class_2960;

public final class DPResources {
    public static final class_2960 DAYCARE_GUI = DaycarePlusMain.identifier("textures/gui/daycare.png");

    private DPResources() {
    }
}
