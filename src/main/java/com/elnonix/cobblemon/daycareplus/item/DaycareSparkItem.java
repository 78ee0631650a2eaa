/*
 * Modifier item that forces a spark on a chosen daycare session through DaycareManager, showing a
 * fixed tooltip with no stack data.
 */
package com.elnonix.cobblemon.daycareplus.item;

import com.elnonix.cobblemon.daycareplus.breeding.BreedingSession;
import com.elnonix.cobblemon.daycareplus.breeding.DaycareManager;
import com.elnonix.cobblemon.daycareplus.util.Styles;

import eu.pb4.polymer.resourcepack.api.PolymerModelData;

import java.util.List;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public class DaycareSparkItem extends AbstractDaycareModifierItem {
    public DaycareSparkItem(class_1792.class_1793 settings, class_1792 baseVanillaItem, PolymerModelData modelData) {
        super(settings, baseVanillaItem, modelData);
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltip, class_1836 type) {
        // The tooltip key is the item key plus ".tooltip", with no arguments.
        tooltip.add(class_2561.method_43471(this.method_7876() + ".tooltip").method_27694(Styles.GRAY_NO_ITALICS));
    }

    @Override
    protected boolean applyToSession(class_3222 player, BreedingSession session, class_1799 stack, MinecraftServer server, DaycareManager manager) {
        // The manager's result decides consumption, so a failed spark leaves the item in the
        // player's hand.
        return manager.forceSparkOnSession(player, server, session);
    }
}
