/*
 * Defines a daycare modifier item that adds shiny boosts to a breeding session. The boost count
 * comes from the stack's BOOST_AMOUNT data component, defaulting to 0 when absent, and is used
 * both in the tooltip and when the item is applied.
 */
package com.elnonix.cobblemon.daycareplus.item;

import com.elnonix.cobblemon.daycareplus.breeding.BreedingSession;
import com.elnonix.cobblemon.daycareplus.breeding.DaycareManager;
import com.elnonix.cobblemon.daycareplus.registries.DPItemDataComponents;
import com.elnonix.cobblemon.daycareplus.util.Styles;

import eu.pb4.polymer.resourcepack.api.PolymerModelData;

import java.util.List;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public class ShinyBoosterItem extends AbstractDaycareModifierItem {

    public ShinyBoosterItem(class_1792.class_1793 settings, class_1792 baseVanillaItem, PolymerModelData modelData) {
        super(settings, baseVanillaItem, modelData);
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltip, class_1836 type) {
        // The translation key is the one returned by method_7876 plus ".tooltip", with the boost
        // count as its argument; a stack holding 3 shows that line filled with 3.
        tooltip.add(class_2561.method_43469(this.method_7876() + ".tooltip", this.getBoostAmount(stack)).method_27694(Styles.GRAY_NO_ITALICS));
    }

    @Override
    protected boolean applyToSession (class_3222 player, BreedingSession session, class_1799 stack, MinecraftServer server, DaycareManager manager) {
        manager.addShinyBoostsToSession(player, server, session, this.getBoostAmount(stack));
        // Returns true once the count is handed to the manager, even when the count is 0.
        return true;
    }

    private int getBoostAmount (class_1799 stack) {
        // A stack without the component yields 0 rather than failing.
        return stack.method_57825(DPItemDataComponents.BOOST_AMOUNT, 0);
    }
}
