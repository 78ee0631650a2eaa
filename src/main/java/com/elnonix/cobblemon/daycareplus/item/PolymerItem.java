/*
 * Defines an item that the Polymer library presents to clients as the given vanilla item, carrying
 * a custom model data number from its model entry so a resource pack can draw a distinct model.
 */
package com.elnonix.cobblemon.daycareplus.item;

import eu.pb4.polymer.core.api.item.SimplePolymerItem;
import eu.pb4.polymer.resourcepack.api.PolymerModelData;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_3222;

import org.jetbrains.annotations.Nullable;

public class PolymerItem extends SimplePolymerItem {
    private final PolymerModelData modelData;

    public PolymerItem (class_1792.class_1793 settings, class_1792 baseVanillaItem, PolymerModelData modelData) {
        super(settings, baseVanillaItem);

        this.modelData = modelData;
    }

    @Override
    public int getPolymerCustomModelData(class_1799 itemStack, @Nullable class_3222 player) {
        // The same value is returned for every stack and player; both arguments are ignored.
        return this.modelData.value();
    }
}
