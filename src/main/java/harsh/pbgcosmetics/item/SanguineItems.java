/*
 * Registers six cosmetic robe pieces and adds them to a creative item group: a chestplate and
 * leggings, each in a base, blue and purple variant. registerItems fills the public static fields
 * through reg, and addItemsToGroup reads those same fields. addItemsToGroup must therefore run
 * after registerItems, because before that every field is still null.
 */
package harsh.pbgcosmetics.item;

import harsh.pbgcosmetics.Pbgcosmetics;

import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroupEntries;
import net.minecraft.class_1304;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1814;
import net.minecraft.class_2378;
import net.minecraft.class_7923;

public class SanguineItems {

    /**
     * These fields are public and non-final so registerItems can assign them after class load.
     * Code that reads them earlier gets null.
     */
    public static SimpleCosmeticItem SANGUINE_CHESTPLATE;
    public static SimpleCosmeticItem SANGUINE_CHESTPLATE_BLUE;
    public static SimpleCosmeticItem SANGUINE_CHESTPLATE_PURPLE;
    public static SimpleCosmeticItem SANGUINE_LEGGINGS;
    public static SimpleCosmeticItem SANGUINE_LEGGINGS_BLUE;
    public static SimpleCosmeticItem SANGUINE_LEGGINGS_PURPLE;

    public static void registerItems() {
        // The three color variants share one display name and differ only by registry id. "chest"
        // and "legs" are passed as the group string, together with the matching slot constant.
        SANGUINE_CHESTPLATE = reg("sanguine_chestplate", class_1304.field_6174, "chest", "Sanguine Robes");
        SANGUINE_CHESTPLATE_BLUE = reg("sanguine_chestplate_blue", class_1304.field_6174, "chest", "Sanguine Robes");
        SANGUINE_CHESTPLATE_PURPLE = reg("sanguine_chestplate_purple", class_1304.field_6174, "chest", "Sanguine Robes");
        SANGUINE_LEGGINGS = reg("sanguine_leggings", class_1304.field_6172, "legs", "Sanguine Robe Leggings");
        SANGUINE_LEGGINGS_BLUE = reg("sanguine_leggings_blue", class_1304.field_6172, "legs", "Sanguine Robe Leggings");
        SANGUINE_LEGGINGS_PURPLE = reg("sanguine_leggings_purple", class_1304.field_6172, "legs", "Sanguine Robe Leggings");
    }

    public static void addItemsToGroup(FabricItemGroupEntries entries) {
        // The order is fixed by these calls, chestplates then leggings, unlike the HashMap-ordered
        // categories in CosmeticItems.
        entries.method_45420(new class_1799(SANGUINE_CHESTPLATE));
        entries.method_45420(new class_1799(SANGUINE_CHESTPLATE_BLUE));
        entries.method_45420(new class_1799(SANGUINE_CHESTPLATE_PURPLE));
        entries.method_45420(new class_1799(SANGUINE_LEGGINGS));
        entries.method_45420(new class_1799(SANGUINE_LEGGINGS_BLUE));
        entries.method_45420(new class_1799(SANGUINE_LEGGINGS_PURPLE));
    }

    /**
     * Unlike the CosmeticItems helpers, every piece here gets the same rarity constant and is
     * registered inline. The category string is always "cosmetic".
     */
    private static SimpleCosmeticItem reg(String id, class_1304 slot, String group, String name) {
        return class_2378.method_10230(class_7923.field_41178, Pbgcosmetics.id(id),
                new SimpleCosmeticItem(new class_1792.class_1793().method_7894(class_1814.field_8903).method_7889(1),
                        group, "cosmetic", slot, name));
    }
}
