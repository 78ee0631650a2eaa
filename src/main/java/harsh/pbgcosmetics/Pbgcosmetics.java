package harsh.pbgcosmetics;

import harsh.pbgcosmetics.block.CosmeticBlocks;
import harsh.pbgcosmetics.entity.CosmeticEntities;
import harsh.pbgcosmetics.item.ArtilleristItems;
import harsh.pbgcosmetics.item.CosmeticItems;
import harsh.pbgcosmetics.item.CustomArmorItems;
import harsh.pbgcosmetics.item.SanguineItems;
import harsh.pbgcosmetics.item.SpellbladeSwords;
import harsh.pbgcosmetics.trinket.CosmeticTrinketSlots;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroup;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.minecraft.class_1761;
import net.minecraft.class_1799;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Main mod initializer for the PBG Cosmetics mod
 * This mod provides cosmetic items that can be equipped in the trinket system
 */
public class Pbgcosmetics implements ModInitializer {
	/**
	 * Namespace for id(), the logger name and the item group key; the translation key below
	 * repeats it literally, so change both together.
	 */
	public static final String MOD_ID = "chaos_additions";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	public static final boolean DEBUG = true;

	// Create a custom item group for cosmetics
	public static final class_5321<class_1761> COSMETIC_GROUP_KEY = class_5321.method_29179(class_7924.field_44688, id("cosmetics"));
	/**
	 * Null until onInitialize builds and registers the group.
	 */
	public static class_1761 COSMETIC_GROUP;

	@Override
	public void onInitialize() {
		LOGGER.info("Starting Chaos Additions mod");

		// Register all cosmetic items
		CosmeticItems.registerItems();
		// Items are registered before the group is built so the icon supplier can find
		// CosmeticItems.getFirstCosmetic().
		CustomArmorItems.registerItems();
		SanguineItems.registerItems();
		ArtilleristItems.registerItems();
		SpellbladeSwords.registerItems();

		// Register all cosmetic blocks
		CosmeticBlocks.registerBlocks();

		// Register all cosmetic entities
		CosmeticEntities.registerEntities();

		// Create the cosmetic item group
		COSMETIC_GROUP = FabricItemGroup.builder()
				.method_47321(class_2561.method_43471("itemGroup.chaos_additions.cosmetics"))
				.method_47320(() -> new class_1799(CosmeticItems.getFirstCosmetic()))
				.method_47324();
		// Registered under COSMETIC_GROUP_KEY's id, the same key the entry listeners below attach
		// to. The listeners run in registration order, so the tab lists cosmetics, blocks, armor,
		// Sanguine, Artillerist, then Spellblade.
		class_2378.method_10230(class_7923.field_44687, COSMETIC_GROUP_KEY.method_29177(), COSMETIC_GROUP);

		// Register trinket slots
		CosmeticTrinketSlots.registerSlots();

		// Add all items to the creative tab
		ItemGroupEvents.modifyEntriesEvent(COSMETIC_GROUP_KEY).register((ItemGroupEvents.ModifyEntries) CosmeticItems::addItemsToGroup);

		// Add all blocks to the creative tab
		ItemGroupEvents.modifyEntriesEvent(COSMETIC_GROUP_KEY).register((ItemGroupEvents.ModifyEntries) CosmeticBlocks::addBlocksToGroup);

		// Add armor items to the creative tab
		ItemGroupEvents.modifyEntriesEvent(COSMETIC_GROUP_KEY).register((ItemGroupEvents.ModifyEntries) CustomArmorItems::addItemsToGroup);
		
		// Add Sanguine items to the creative tab
		ItemGroupEvents.modifyEntriesEvent(COSMETIC_GROUP_KEY).register((ItemGroupEvents.ModifyEntries) SanguineItems::addItemsToGroup);
		
		// Add Artillerist items to the creative tab
		ItemGroupEvents.modifyEntriesEvent(COSMETIC_GROUP_KEY).register((ItemGroupEvents.ModifyEntries) ArtilleristItems::addItemsToGroup);
		
		// Add Spellblade swords to the creative tab
		ItemGroupEvents.modifyEntriesEvent(COSMETIC_GROUP_KEY).register((ItemGroupEvents.ModifyEntries) SpellbladeSwords::addItemsToGroup);

		LOGGER.info("Chaos Additions mod started successfully");
	}

	/**
	 * Builds an identifier in the MOD_ID namespace, e.g. id("cosmetics") gives
	 * chaos_additions:cosmetics.
	 */
	public static class_2960 id(String path) {
		return class_2960.method_60655(MOD_ID, path);
	}
}
