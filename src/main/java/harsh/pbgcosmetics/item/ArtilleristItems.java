/*
 * Creates the three artillerist armor pieces (chest, legs and feet), registers them in the item
 * registry and keeps them in public static fields that the other two methods read. registerItems
 * must run before isArtillerist or addItemsToGroup, because the fields stay null until it does.
 */
package harsh.pbgcosmetics.item;

import harsh.pbgcosmetics.Pbgcosmetics;

import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroupEntries;
import net.minecraft.class_1738;
import net.minecraft.class_1740;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1814;
import net.minecraft.class_2378;
import net.minecraft.class_7923;

public class ArtilleristItems {

	public static CustomArmorItem ARTILLERIST_CHESTPLATE;
	public static CustomArmorItem ARTILLERIST_LEGGINGS;
	public static CustomArmorItem ARTILLERIST_BOOTS;

	public static void registerItems() {

		// All three pieces share one armor material and rarity and stack to 1. Each takes its max
		// durability from its own armor type scaled by a multiplier of 37, so only the armor type
		// and registry id differ between the three lines.
		ARTILLERIST_CHESTPLATE = class_2378.method_10230(class_7923.field_41178, Pbgcosmetics.id("artillerist_chestplate"), new CustomArmorItem(class_1740.field_21977, class_1738.class_8051.field_41935, new class_1792.class_1793().method_7894(class_1814.field_8904).method_7889(1).method_7895(class_1738.class_8051.field_41935.method_56690(37))));
		ARTILLERIST_LEGGINGS = class_2378.method_10230(class_7923.field_41178, Pbgcosmetics.id("artillerist_leggings"), new CustomArmorItem(class_1740.field_21977, class_1738.class_8051.field_41936, new class_1792.class_1793().method_7894(class_1814.field_8904).method_7889(1).method_7895(class_1738.class_8051.field_41936.method_56690(37))));
		ARTILLERIST_BOOTS = class_2378.method_10230(class_7923.field_41178, Pbgcosmetics.id("artillerist_boots"), new CustomArmorItem(class_1740.field_21977, class_1738.class_8051.field_41937, new class_1792.class_1793().method_7894(class_1814.field_8904).method_7889(1).method_7895(class_1738.class_8051.field_41937.method_56690(37))));
	}

	/**
	 * True when the stack holds any one of the three pieces; a stack of any other item, including
	 * an empty stack, gives false.
	 */
	public static boolean isArtillerist(class_1799 stack) {
		return stack.method_31574(ARTILLERIST_CHESTPLATE) || stack.method_31574(ARTILLERIST_LEGGINGS) || stack.method_31574(ARTILLERIST_BOOTS);
	}

	public static void addItemsToGroup(FabricItemGroupEntries entries) {

		// Entries are added in chest, legs, boots order, which is the order they appear in the
		// group.
		entries.method_45420(new class_1799(ARTILLERIST_CHESTPLATE));
		entries.method_45420(new class_1799(ARTILLERIST_LEGGINGS));
		entries.method_45420(new class_1799(ARTILLERIST_BOOTS));
	}
}
