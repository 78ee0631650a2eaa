/*
 * Creates each daycare item and registers it in the item registry when the class loads; register()
 * exists only to force that load. Every item is shown to clients as the same vanilla base item.
 * Each carries its own model, which Polymer requests under item/<name> in the mod's namespace.
 */
package com.elnonix.cobblemon.daycareplus.registries;

import com.elnonix.cobblemon.daycareplus.DaycarePlusMain;
import com.elnonix.cobblemon.daycareplus.item.DaycareBoosterItem;
import com.elnonix.cobblemon.daycareplus.item.DaycareSparkItem;
import com.elnonix.cobblemon.daycareplus.item.PokemonEggItem;
import com.elnonix.cobblemon.daycareplus.item.ShinyBoosterItem;

import eu.pb4.polymer.resourcepack.api.PolymerModelData;
import eu.pb4.polymer.resourcepack.api.PolymerResourcePackUtils;

import net.minecraft.class_1792;
import net.minecraft.class_1802;
import net.minecraft.class_2378;
import net.minecraft.class_7923;

/**
 * The daycare's items: server-side (Polymer) items shown to clients as a vanilla item with a model of
 * their own.
 */
public final class DPItems {
    /**
     * The egg item's settings are the only ones given method_7895.
     */
    public static final PokemonEggItem POKEMON_EGG = register("pokemon_egg",
            new PokemonEggItem(new class_1792.class_1793().method_7895(100), class_1802.field_8618, model("pokemon_egg")));
    /**
     * The booster stacks start with a default BOOST_AMOUNT of 1, so a plain stack already carries
     * its amount.
     */
    public static final DaycareBoosterItem TWIN_BOOSTER = register("twin_booster",
            new DaycareBoosterItem(new class_1792.class_1793().method_57349(DPItemDataComponents.BOOST_AMOUNT, 1), class_1802.field_8618, model("twin_booster")));
    public static final ShinyBoosterItem SHINY_BOOSTER = register("shiny_booster",
            new ShinyBoosterItem(new class_1792.class_1793().method_57349(DPItemDataComponents.BOOST_AMOUNT, 1), class_1802.field_8618, model("shiny_booster")));
    public static final DaycareSparkItem DAYCARE_SPARK = register("daycare_spark",
            new DaycareSparkItem(new class_1792.class_1793(), class_1802.field_8618, model("daycare_spark")));

    private DPItems() {
    }

    /** Loading this class registers the items. */
    public static void register() {
    }

    /**
     * For example, model("twin_booster") requests daycareplus:item/twin_booster on the shared base
     * item.
     */
    private static PolymerModelData model(String name) {
        return PolymerResourcePackUtils.requestModel(class_1802.field_8618, DaycarePlusMain.identifier("item/" + name));
    }

    /**
     * Returns the same item it registers, so each field holds the registered instance.
     */
    private static <T extends class_1792> T register(String name, T item) {
        return class_2378.method_10230(class_7923.field_41178, DaycarePlusMain.identifier(name), item);
    }
}
