/*
 * Creates the mod's cosmetic items, registers them in the game's item registry and keeps each one
 * in a per-category map keyed by its registry name. registerItems calls the per-category helpers.
 * Each helper builds an item with the given rarity, registers it through registerItem and records
 * it in its map. The maps are the shared state that addItemsToGroup, the getters and
 * getAllCosmeticItems read. Until registerItems has run, those return empty results, and
 * getFirstCosmetic returns null.
 */
package harsh.pbgcosmetics.item;

import harsh.pbgcosmetics.Pbgcosmetics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroupEntries;
import net.minecraft.class_1304;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1814;
import net.minecraft.class_2378;
import net.minecraft.class_7923;

public class CosmeticItems {
    
    // Maps to store all registered cosmetic items by category
    private static final Map<String, SimpleCosmeticItem> COSMETIC_HELMETS = new HashMap<>();
    private static final Map<String, SimpleCosmeticItem> COSMETIC_CHESTPLATES = new HashMap<>();
    private static final Map<String, SimpleCosmeticItem> COSMETIC_LEGGINGS = new HashMap<>();
    private static final Map<String, SimpleCosmeticItem> COSMETIC_BOOTS = new HashMap<>();
    /**
     * The offhand and cape maps hold their own item types rather than SimpleCosmeticItem, so
     * getAllCosmeticItems widens everything to class_1792. Capes have no getter and are reached
     * only through that combined list and the creative menu.
     */
    private static final Map<String, OffhandCosmeticItem> COSMETIC_OFFHANDS = new HashMap<>();
    private static final Map<String, CapeItem> COSMETIC_CAPES = new HashMap<>();
    
    /**
     * Register all cosmetic items
     */
    public static void registerItems() {
        // Only helmets, one offhand item and one cape are registered here. The chestplate,
        // leggings and boots maps stay empty unless other code calls their public helpers.
        Pbgcosmetics.LOGGER.info("Registering cosmetic items");
        
        // Register cosmetic helmets (headwear category)
        registerCosmeticHelmet("pokemon_hat", "Trainer Hat", class_1814.field_8904);
        registerCosmeticHelmet("capybara_hat", "Capybara Hat", class_1814.field_8907);
        registerCosmeticHelmet("cherry_blossom_hat", "Cherry Blossom Hat", class_1814.field_8904);
        registerCosmeticHelmet("hearthflame_mask", "Hearthflame Mask", class_1814.field_8904);
        registerCosmeticHelmet("cowboy_hat", "Cowboy Hat", class_1814.field_8907);
        registerCosmeticHelmet("galaxy_hat", "Galaxy Hat", class_1814.field_8904);
        registerCosmeticHelmet("lemon_slice_hat", "Lemon Slice Hat", class_1814.field_8907);
        registerCosmeticHelmet("pumpkin_hat", "Pumpkin Hat", class_1814.field_8906);
        registerCosmeticHelmet("rubber_duck_hat", "Rubber Duck Hat", class_1814.field_8903);
        registerCosmeticHelmet("black_market_hat", "Black Market Hat", class_1814.field_8907);
        registerCosmeticHelmet("hunter_hat", "Hunter Hat", class_1814.field_8906);
        registerCosmeticHelmet("treasure_hunter_hat", "Treasure Hunter Hat", class_1814.field_8907);
        registerCosmeticHelmet("watermelon_hat", "Watermelon Slice Hat", class_1814.field_8907);
        registerCosmeticHelmet("gatherer_hat", "Gatherer Hat", class_1814.field_8903);
        registerCosmeticHelmet("flower_crown", "Flower Crown", class_1814.field_8904);
        registerCosmeticHelmet("bandana", "Bandana", class_1814.field_8906);
        registerCosmeticHelmet("beanie", "Beanie", class_1814.field_8906);
        registerCosmeticHelmet("bearhat", "Bear Hat", class_1814.field_8907);
        registerCosmeticHelmet("cap", "Cap", class_1814.field_8906);
        registerCosmeticHelmet("clownhat", "Clown Hat", class_1814.field_8907);
        // cowboyhat and cowboy_hat are separate keys and separate registry ids, so both exist side
        // by side. The map key always equals the registry id, because both come from the same name
        // argument.
        registerCosmeticHelmet("cowboyhat", "Sheriff Hat", class_1814.field_8907);
        registerCosmeticHelmet("detectivehat", "Detective Hat", class_1814.field_8903);
        registerCosmeticHelmet("easter_hat", "Bunny Hat", class_1814.field_8903);
        registerCosmeticHelmet("easter_headband", "Bunny Ears", class_1814.field_8904);
        registerCosmeticHelmet("farmerhat", "Farmer Hat", class_1814.field_8906);
        registerCosmeticHelmet("feathershat", "Feathers Hat", class_1814.field_8903);
        registerCosmeticHelmet("festivalhat", "Festival Hat", class_1814.field_8907);
        registerCosmeticHelmet("greenhat", "Green Hat", class_1814.field_8906);
        registerCosmeticHelmet("illusionisthat", "Illusionist Hat", class_1814.field_8903);
        registerCosmeticHelmet("marinehat", "Marine Hat", class_1814.field_8907);
        registerCosmeticHelmet("masterhat", "Master Hat", class_1814.field_8904);
        registerCosmeticHelmet("medievalhat", "Medieval Hat", class_1814.field_8903);
        registerCosmeticHelmet("minerhat", "Miner Hat", class_1814.field_8906);
        registerCosmeticHelmet("mysterioushat", "Mysterious Hat", class_1814.field_8903);
        registerCosmeticHelmet("orangehat", "Orange Hat", class_1814.field_8907);
        registerCosmeticHelmet("pandahat", "Panda Hat", class_1814.field_8907);
        registerCosmeticHelmet("planetshat", "Planets Hat", class_1814.field_8904);
        registerCosmeticHelmet("propellerhat", "Propeller Hat", class_1814.field_8907);
        registerCosmeticHelmet("steampunkhat", "Steampunk Hat", class_1814.field_8903);
        registerCosmeticHelmet("strawhat", "Straw Hat", class_1814.field_8906);
        registerCosmeticHelmet("witchhat", "Witch Hat", class_1814.field_8903);
        
        // Register cosmetic offhand items
        registerCosmeticOffhand("duck_floatie", "Duck Floatie", class_1814.field_8904);
        
        // Register cape items
        registerCape("chaos_cape", class_1814.field_8904);
    }
    
    /**
     * Helper method to register a cosmetic helmet
     */
    public static SimpleCosmeticItem registerCosmeticHelmet(String name, String displayName, class_1814 rarity) {
        // Every helmet gets the same group "head", category "cosmetic" and slot constant; only the
        // id, display name and rarity vary per call. The chestplate, leggings and boots helpers
        // differ from this one only in the group string and slot constant.
        SimpleCosmeticItem item = registerItem(name, new SimpleCosmeticItem(
            new class_1792.class_1793().method_7894(rarity).method_7889(1),
            "head",
            "cosmetic",
            class_1304.field_6169,
            displayName
        ));
        // The item is recorded only after registerItem returns. Putting under an existing name
        // replaces the earlier entry, leaving only the newer item visible to the creative menu and
        // the getters.
        COSMETIC_HELMETS.put(name, item);
        return item;
    }
    
    /**
     * Helper method to register a cosmetic chestplate
     */
    public static SimpleCosmeticItem registerCosmeticChestplate(String name, String displayName, class_1814 rarity) {
        SimpleCosmeticItem item = registerItem(name, new SimpleCosmeticItem(
            new class_1792.class_1793().method_7894(rarity).method_7889(1),
            "chest",
            "cosmetic",
            class_1304.field_6174,
            displayName
        ));
        COSMETIC_CHESTPLATES.put(name, item);
        return item;
    }
    
    /**
     * Helper method to register cosmetic leggings
     */
    public static SimpleCosmeticItem registerCosmeticLeggings(String name, String displayName, class_1814 rarity) {
        SimpleCosmeticItem item = registerItem(name, new SimpleCosmeticItem(
            new class_1792.class_1793().method_7894(rarity).method_7889(1),
            "legs",
            "cosmetic",
            class_1304.field_6172,
            displayName
        ));
        COSMETIC_LEGGINGS.put(name, item);
        return item;
    }
    
    /**
     * Helper method to register cosmetic boots
     */
    public static SimpleCosmeticItem registerCosmeticBoots(String name, String displayName, class_1814 rarity) {
        SimpleCosmeticItem item = registerItem(name, new SimpleCosmeticItem(
            new class_1792.class_1793().method_7894(rarity).method_7889(1),
            "feet",
            "cosmetic",
            class_1304.field_6166,
            displayName
        ));
        COSMETIC_BOOTS.put(name, item);
        return item;
    }

    /**
     * Helper method to register cape items.
     */
    public static CapeItem registerCape(String name, class_1814 rarity) {
        // The cape receives its registry name twice, as the id and as a constructor argument, so
        // the two always match.
        CapeItem item = registerItem(name, new CapeItem(
            new class_1792.class_1793().method_7894(rarity).method_7889(1),
            name
        ));
        COSMETIC_CAPES.put(name, item);
        return item;
    }

    /**
     * Helper method to register a cosmetic offhand item
     */
    public static OffhandCosmeticItem registerCosmeticOffhand(String name, String displayName, class_1814 rarity) {
        // These items use OffhandCosmeticItem, whose right-click moves the stack into the off hand
        // or swaps it with the off-hand stack. That makes them behave differently in use from the
        // SimpleCosmeticItem categories.
        OffhandCosmeticItem item = registerItem(name, new OffhandCosmeticItem(
            new class_1792.class_1793().method_7894(rarity).method_7889(1)
        ));
        COSMETIC_OFFHANDS.put(name, item);
        return item;
    }
    
    /**
     * Register an item with the game
     */
    private static <T extends class_1792> T registerItem(String name, T item) {
        // Every helper in this class registers through here, with the name namespaced by
        // Pbgcosmetics.id. The result is typed as T, so callers keep the concrete item class
        // without casting.
        return class_2378.method_10230(class_7923.field_41178, Pbgcosmetics.id(name), item);
    }
    
    /**
     * Add items to the creative menu
     */
    public static void addItemsToGroup(FabricItemGroupEntries entries) {
        // Entries are added category by category, but within a category the order follows HashMap
        // iteration, which is unspecified and can differ from registration order. Called before
        // registerItems, this adds nothing.
        COSMETIC_HELMETS.values().forEach(item -> entries.method_45420(item.method_7854()));
        COSMETIC_CHESTPLATES.values().forEach(item -> entries.method_45420(item.method_7854()));
        COSMETIC_LEGGINGS.values().forEach(item -> entries.method_45420(item.method_7854()));
        COSMETIC_BOOTS.values().forEach(item -> entries.method_45420(item.method_7854()));
        // Offhand and cape stacks are built with new class_1799(item), while the first four
        // categories use the item's method_7854().
        COSMETIC_OFFHANDS.values().forEach(item -> entries.method_45420(new class_1799(item)));
        COSMETIC_CAPES.values().forEach(item -> entries.method_45420(new class_1799(item)));
    }
    
    /**
     * Get the first cosmetic item
     */
    public static class_1792 getFirstCosmetic() {
        // This is a HashMap.get lookup, so it returns null if registerItems has not run or no
        // pokemon_hat entry exists.
        return COSMETIC_HELMETS.get("pokemon_hat");
    }
    
    /**
     * Getters for all cosmetic categories
     */
    public static Map<String, SimpleCosmeticItem> getCosmeticHelmets() {
        // The getters hand out the live mutable maps. A caller's put or remove therefore changes
        // what addItemsToGroup and getAllCosmeticItems see.
        return COSMETIC_HELMETS;
    }
    
    public static Map<String, SimpleCosmeticItem> getCosmeticChestplates() {
        return COSMETIC_CHESTPLATES;
    }
    
    public static Map<String, SimpleCosmeticItem> getCosmeticLeggings() {
        return COSMETIC_LEGGINGS;
    }
    
    public static Map<String, SimpleCosmeticItem> getCosmeticBoots() {
        return COSMETIC_BOOTS;
    }
    
    public static Map<String, OffhandCosmeticItem> getCosmeticOffhands() {
        return COSMETIC_OFFHANDS;
    }
    
    /**
     * Get all cosmetic items combined
     */
    public static List<class_1792> getAllCosmeticItems() {
        // A new list is built on each call, so callers may modify it. It holds helmets,
        // chestplates, leggings, boots, offhands, then capes. After registerItems alone that is 41
        // helmets + 1 offhand + 1 cape = 43 items.
        List<class_1792> allItems = new ArrayList<>();
        allItems.addAll(COSMETIC_HELMETS.values());
        allItems.addAll(COSMETIC_CHESTPLATES.values());
        allItems.addAll(COSMETIC_LEGGINGS.values());
        allItems.addAll(COSMETIC_BOOTS.values());
        allItems.addAll(COSMETIC_OFFHANDS.values());
        allItems.addAll(COSMETIC_CAPES.values());
        return allItems;
    }
}
