/*
 * Builds five swords with identical stats, registers them in the item registry under the mod's
 * namespace, and adds their stacks to a creative tab's entries. registerItems must run before
 * addItemsToGroup, because the static fields stay null until it does.
 */
package harsh.pbgcosmetics.item;

import harsh.pbgcosmetics.Pbgcosmetics;

import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroupEntries;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1814;
import net.minecraft.class_1829;
import net.minecraft.class_1834;
import net.minecraft.class_2378;
import net.minecraft.class_7923;

/**
 * Five Spellblade swords, all sharing the same sword stats.
 */
public class SpellbladeSwords {

    /**
     * Assigned only in registerItems, from the value the registry call returns.
     */
    public static class_1829 ARCANE_BLADE;
    public static class_1829 EPHEMERAL_EDGE;
    public static class_1829 HEXBLADE;
    public static class_1829 FROST_BLADE;
    public static class_1829 OFFERING;

    public static void registerItems() {
        ARCANE_BLADE     = reg("arcane_blade");
        EPHEMERAL_EDGE   = reg("ephemeral_edge");
        HEXBLADE         = reg("hexblade");
        FROST_BLADE      = reg("frost_blade");
        OFFERING         = reg("offering");
    }

    /**
     * Stacks are added in the same order as registration, which fixes their order in the tab.
     */
    public static void addItemsToGroup(FabricItemGroupEntries entries) {
        entries.method_45420(new class_1799(ARCANE_BLADE));
        entries.method_45420(new class_1799(EPHEMERAL_EDGE));
        entries.method_45420(new class_1799(HEXBLADE));
        entries.method_45420(new class_1799(FROST_BLADE));
        entries.method_45420(new class_1799(OFFERING));
    }

    // Attack damage 3, attack speed -2.4, epic rarity, unstackable
    private static class_1829 reg(String id) {
        // Each call builds a fresh sword from the same material, so the five items differ only by
        // their registry id.
        return class_2378.method_10230(class_7923.field_41178, Pbgcosmetics.id(id),
                new class_1829(class_1834.field_22033, new class_1792.class_1793()
                        .method_7894(class_1814.field_8904)
                        .method_7889(1)
                        .method_57348(class_1829.method_57394(
                                class_1834.field_22033, 3, -2.4f))));
    }
}
