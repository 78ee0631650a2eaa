/*
 * Keeps the shop's item list in a static map that keeps insertion order and is backed by a
 * pretty-printed JSON file at config/shopmod/shop_items.json. init must run first. It writes a
 * default catalogue if the file is missing, loads the file into the map, then gives a category to
 * any item that has none and saves only if it changed something. The add and remove methods change
 * the map and then rewrite the whole file, reload only re-reads the file, and
 * updateFromNetworkData replaces the map's contents from received data without writing anything.
 * ShopItem holds one entry's prices, categories and display data, and createItemStack turns them
 * into a class_1799 with those values applied.
 */
package harsh.shopmod.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;

import harsh.shopmod.Shopmod;
import harsh.shopmod.network.ShopItemData;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import net.minecraft.class_9279;
import net.minecraft.class_9280;
import net.minecraft.class_9334;

public class ShopConfig {
    /**
     * Pretty printing keeps the file readable for hand edits. Gson leaves null fields out by
     * default, so an item without a custom name, model data, custom data or buy command is written
     * without those keys.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * This path is relative, so the folder is resolved against the process working directory, not
     * any fixed location.
     */
    private static final String CONFIG_DIR = "config/shopmod";
    private static final String SHOP_CONFIG_FILE = CONFIG_DIR + "/shop_items.json";
    
    /**
     * Keys are item ids, and each value's itemId normally matches its key. Insertion order follows
     * the JSON file, so entries keep the position they were first read or added in. loadConfig
     * swaps in a new map object, so a reference taken from getShopItems before a reload keeps the
     * old entries.
     */
    private static Map<String, ShopItem> shopItems = new LinkedHashMap<>(); // LinkedHashMap to preserve order
    
    public static void init() {
        // The folder must exist before the default file can be written into it.
        createDirectories();
        File configFile = new File(SHOP_CONFIG_FILE);
        
        // Defaults are written only when the file is missing. An existing file is loaded as it is,
        // even one that holds just an empty object.
        if (!configFile.exists()) {
            createDefaultConfig(configFile);
        }
        
        // After this call shopItems holds what the file contains. If reading failed, it keeps its
        // previous contents, which are empty on first start.
        loadConfig();
        
        // Add categories to existing items that don't have them
        boolean needsSave = false;
        // Gson builds each ShopItem without running its constructors, so an entry whose JSON lacks
        // "categories" has a null list. getCategories turns that into an empty list, so the check
        // below catches both missing and empty categories.
        for (Map.Entry<String, ShopItem> entry : shopItems.entrySet()) {
            ShopItem item = entry.getValue();
            if (item.getCategories().isEmpty()) {
                String itemId = item.getItemId();
                // The checks run in order and the first substring match wins. For example,
                // "minecraft:stone_sword" contains "_sword" and becomes Equipment before the
                // "stone" test is reached. "minecraft:bone_block" hits "bone" and becomes
                // Medicine, and "cobblemon:poke_ball" matches nothing and gets Pokeballs.
                List<String> categories = new ArrayList<>();
                
                // Determine category based on item ID
                if (itemId.contains("_sword") || itemId.contains("_axe") || itemId.contains("_pickaxe") || 
                    itemId.contains("_helmet") || itemId.contains("_chestplate") || itemId.contains("_leggings") || 
                    itemId.contains("_boots")) {
                    categories.add("Equipment");
                } else if (itemId.contains("_seeds") || itemId.contains("carrot") || itemId.contains("potato") || 
                          itemId.contains("wheat") || itemId.contains("beetroot")) {
                    categories.add("Crops");
                } else if (itemId.contains("bone") || itemId.contains("string") || itemId.contains("flesh") || 
                          itemId.contains("eye") || itemId.contains("pearl")) {
                    categories.add("Medicine");
                } else if (itemId.contains("stone") || itemId.contains("dirt") || itemId.contains("log") || 
                          itemId.contains("planks") || itemId.contains("glass")) {
                    categories.add("Blocks");
                } else {
                    // Any id that matches none of the substrings lands here. This is the same
                    // fallback used by getCategory and by the three-argument constructor.
                    categories.add("Pokeballs"); // Default category
                }
                
                // Update item with categories
                ShopItem newItem = new ShopItem(itemId, item.getBuyPrice(), item.getSellPrice(), 
                                               categories, item.getCustomName(), item.getCustomModelData());
                // The six-argument constructor does not take custom data or the buy command, so
                // both are copied over here. Without these two lines the rebuilt item would lose
                // them, and the save below would drop them from the file.
                newItem.setCustomData(item.getCustomData());
                newItem.setBuyCommand(item.getBuyCommand());
                // Replacing the value of an existing key is not a structural change to a
                // LinkedHashMap. Iteration therefore continues without a
                // ConcurrentModificationException, and the entry keeps its place in the order.
                shopItems.put(entry.getKey(), newItem);
                needsSave = true;
            }
        }
        
        // Saving only when a category was filled in leaves the file untouched on a normal start.
        if (needsSave) {
            saveConfig();
        }
    }

    private static void createDirectories() {
        File configDir = new File(CONFIG_DIR);
        if (!configDir.exists()) {
            configDir.mkdirs();
        }
    }

    /**
     * Builds the starting catalogue and writes it straight to the file. Nothing goes into
     * shopItems here; init loads the file afterwards. Each entry gives the buy price first and the
     * sell price second, as plain ints.
     */
    private static void createDefaultConfig(File configFile) {
        Map<String, ShopItem> defaultItems = new LinkedHashMap<>();
        
        // Blocks
        // logs
        defaultItems.put("minecraft:oak_log", new ShopItem("minecraft:oak_log", 200, 40, List.of("Blocks")));
        defaultItems.put("minecraft:spruce_log", new ShopItem("minecraft:spruce_log", 200, 40, List.of("Blocks")));
        defaultItems.put("minecraft:birch_log", new ShopItem("minecraft:birch_log", 200, 40, List.of("Blocks")));
        defaultItems.put("minecraft:jungle_log", new ShopItem("minecraft:jungle_log", 200, 40, List.of("Blocks")));
        defaultItems.put("minecraft:acacia_log", new ShopItem("minecraft:acacia_log", 200, 40, List.of("Blocks")));
        defaultItems.put("minecraft:dark_oak_log", new ShopItem("minecraft:dark_oak_log", 200, 40, List.of("Blocks")));
        defaultItems.put("minecraft:cherry_log", new ShopItem("minecraft:cherry_log", 200, 40, List.of("Blocks")));
        defaultItems.put("minecraft:bamboo_block", new ShopItem("minecraft:bamboo_block", 200, 40, List.of("Blocks")));
        // stones
        defaultItems.put("minecraft:stone", new ShopItem("minecraft:stone", 200, 40, List.of("Blocks")));
        // Cobblestone, and packed mud below, are priced at 100 to buy and 4 to sell, against 200
        // and 40 for most other blocks.
        defaultItems.put("minecraft:cobblestone", new ShopItem("minecraft:cobblestone", 100, 4, List.of("Blocks")));
        defaultItems.put("minecraft:deepslate", new ShopItem("minecraft:deepslate", 200, 40, List.of("Blocks")));
        defaultItems.put("minecraft:andesite", new ShopItem("minecraft:andesite", 200, 40, List.of("Blocks")));
        defaultItems.put("minecraft:diorite", new ShopItem("minecraft:diorite", 200, 40, List.of("Blocks")));
        defaultItems.put("minecraft:granite", new ShopItem("minecraft:granite", 200, 40, List.of("Blocks")));
        defaultItems.put("minecraft:stone_bricks", new ShopItem("minecraft:stone_bricks", 200, 40, List.of("Blocks")));
        defaultItems.put("minecraft:bricks", new ShopItem("minecraft:bricks", 200, 40, List.of("Blocks")));
        defaultItems.put("minecraft:packed_mud", new ShopItem("minecraft:packed_mud", 100, 4, List.of("Blocks")));
        // sands
        defaultItems.put("minecraft:sand", new ShopItem("minecraft:sand", 200, 40, List.of("Blocks")));
        defaultItems.put("minecraft:red_sand", new ShopItem("minecraft:red_sand", 200, 40, List.of("Blocks")));
        defaultItems.put("minecraft:prismarine", new ShopItem("minecraft:prismarine", 200, 40, List.of("Blocks")));
        defaultItems.put("minecraft:dark_prismarine", new ShopItem("minecraft:dark_prismarine", 200, 40, List.of("Blocks")));
        defaultItems.put("minecraft:sea_lantern", new ShopItem("minecraft:sea_lantern", 400, 80, List.of("Blocks")));
        // nether
        defaultItems.put("minecraft:nether_bricks", new ShopItem("minecraft:nether_bricks", 400, 80, List.of("Blocks")));
        defaultItems.put("minecraft:blackstone", new ShopItem("minecraft:blackstone", 200, 40, List.of("Blocks")));
        defaultItems.put("minecraft:basalt", new ShopItem("minecraft:basalt", 200, 40, List.of("Blocks")));
        defaultItems.put("minecraft:nether_wart_block", new ShopItem("minecraft:nether_wart_block", 400, 80, List.of("Blocks")));
        defaultItems.put("minecraft:warped_wart_block", new ShopItem("minecraft:warped_wart_block", 400, 80, List.of("Blocks")));
        defaultItems.put("minecraft:shroomlight", new ShopItem("minecraft:shroomlight", 400, 80, List.of("Blocks")));
        defaultItems.put("minecraft:glowstone", new ShopItem("minecraft:glowstone", 400, 80, List.of("Blocks")));
        defaultItems.put("minecraft:magma_block", new ShopItem("minecraft:magma_block", 400, 80, List.of("Blocks")));
        defaultItems.put("minecraft:quartz_block", new ShopItem("minecraft:quartz_block", 400, 80, List.of("Blocks")));

        // Food
        defaultItems.put("minecraft:apple", new ShopItem("minecraft:apple", 100, 10, List.of("Food")));
        defaultItems.put("minecraft:beef", new ShopItem("minecraft:beef", 250, 10, List.of("Food")));
        defaultItems.put("minecraft:beetroot_soup", new ShopItem("minecraft:beetroot_soup", 250, 10, List.of("Food")));
        defaultItems.put("minecraft:bread", new ShopItem("minecraft:bread", 250, 10, List.of("Food")));
        defaultItems.put("minecraft:cake", new ShopItem("minecraft:cake", 250, 10, List.of("Food")));
        defaultItems.put("minecraft:chicken", new ShopItem("minecraft:chicken", 250, 10, List.of("Food")));
        defaultItems.put("minecraft:cooked_beef", new ShopItem("minecraft:cooked_beef", 500, 10, List.of("Food")));
        defaultItems.put("minecraft:cooked_chicken", new ShopItem("minecraft:cooked_chicken", 500, 10, List.of("Food")));
        defaultItems.put("minecraft:cooked_cod", new ShopItem("minecraft:cooked_cod", 500, 10, List.of("Food")));
        defaultItems.put("minecraft:cooked_mutton", new ShopItem("minecraft:cooked_mutton", 500, 10, List.of("Food")));
        defaultItems.put("minecraft:cooked_porkchop", new ShopItem("minecraft:cooked_porkchop", 500, 10, List.of("Food")));
        defaultItems.put("minecraft:cooked_rabbit", new ShopItem("minecraft:cooked_rabbit", 500, 10, List.of("Food")));
        defaultItems.put("minecraft:cooked_salmon", new ShopItem("minecraft:cooked_salmon", 500, 10, List.of("Food")));
        defaultItems.put("minecraft:cookie", new ShopItem("minecraft:cookie", 500, 10, List.of("Food")));
        defaultItems.put("minecraft:dried_kelp", new ShopItem("minecraft:dried_kelp", 100, 10, List.of("Food")));
        defaultItems.put("minecraft:glow_berries", new ShopItem("minecraft:glow_berries", 250, 10, List.of("Food")));
        defaultItems.put("minecraft:golden_apple", new ShopItem("minecraft:golden_apple", 3500, 500, List.of("Food")));
        defaultItems.put("minecraft:golden_carrot", new ShopItem("minecraft:golden_carrot", 3500, 500, List.of("Food")));
        defaultItems.put("minecraft:honey_bottle", new ShopItem("minecraft:honey_bottle", 500, 10, List.of("Food")));
        defaultItems.put("minecraft:melon_slice", new ShopItem("minecraft:melon_slice", 100, 10, List.of("Food")));
        defaultItems.put("minecraft:mushroom_stew", new ShopItem("minecraft:mushroom_stew", 250, 10, List.of("Food")));
        defaultItems.put("minecraft:mutton", new ShopItem("minecraft:mutton", 250, 10, List.of("Food")));
        defaultItems.put("minecraft:porkchop", new ShopItem("minecraft:porkchop", 250, 10, List.of("Food")));     
        defaultItems.put("minecraft:pumpkin_pie", new ShopItem("minecraft:pumpkin_pie", 500, 10, List.of("Food")));
        defaultItems.put("minecraft:rabbit", new ShopItem("minecraft:rabbit", 250, 10, List.of("Food")));
        defaultItems.put("minecraft:rabbit_stew", new ShopItem("minecraft:rabbit_stew", 250, 10, List.of("Food")));
        defaultItems.put("minecraft:cod", new ShopItem("minecraft:cod", 100, 10, List.of("Food")));
        defaultItems.put("minecraft:salmon", new ShopItem("minecraft:salmon", 100, 10, List.of("Food")));
        defaultItems.put("minecraft:rotten_flesh", new ShopItem("minecraft:rotten_flesh", 100, 10, List.of("Food")));
        defaultItems.put("minecraft:spider_eye", new ShopItem("minecraft:spider_eye", 250, 10, List.of("Food")));
        // This key was already put above at 500/10. put replaces the value, so the file gets
        // 250/10, while the map keeps the entry in its first position, right after
        // minecraft:chicken.
        defaultItems.put("minecraft:cooked_beef", new ShopItem("minecraft:cooked_beef", 250, 10, List.of("Food")));
        
        // Crops
        defaultItems.put("minecraft:wheat", new ShopItem("minecraft:wheat", 100, 10, List.of("Crops")));
        defaultItems.put("minecraft:wheat_seeds", new ShopItem("minecraft:wheat_seeds", 100, 10, List.of("Crops")));
        defaultItems.put("minecraft:carrot", new ShopItem("minecraft:carrot", 100, 10, List.of("Crops")));
        defaultItems.put("minecraft:potato", new ShopItem("minecraft:potato", 100, 10, List.of("Crops")));
        defaultItems.put("minecraft:beetroot", new ShopItem("minecraft:beetroot", 100, 10, List.of("Crops")));
        defaultItems.put("minecraft:beetroot_seeds", new ShopItem("minecraft:beetroot_seeds", 100, 10, List.of("Crops")));
        defaultItems.put("minecraft:pumpkin", new ShopItem("minecraft:pumpkin", 100, 10, List.of("Crops")));
        defaultItems.put("minecraft:pumpkin_seeds", new ShopItem("minecraft:pumpkin_seeds", 100, 10, List.of("Crops")));
        defaultItems.put("minecraft:melon", new ShopItem("minecraft:melon", 100, 10, List.of("Crops")));
        defaultItems.put("minecraft:melon_seeds", new ShopItem("minecraft:melon_seeds", 100, 10, List.of("Crops")));
        defaultItems.put("minecraft:cocoa_beans", new ShopItem("minecraft:cocoa_beans", 100, 10, List.of("Crops")));
        defaultItems.put("minecraft:nether_wart", new ShopItem("minecraft:nether_wart", 500, 10, List.of("Crops")));
        defaultItems.put("minecraft:bamboo", new ShopItem("minecraft:bamboo", 100, 10, List.of("Crops")));
        defaultItems.put("minecraft:sugar_cane", new ShopItem("minecraft:sugar_cane", 100, 10, List.of("Crops")));
        defaultItems.put("minecraft:cactus", new ShopItem("minecraft:cactus", 100, 10, List.of("Crops")));
        defaultItems.put("minecraft:sweet_berries", new ShopItem("minecraft:sweet_berries", 100, 10, List.of("Crops")));
        // glow_berries was already put under Food at 250/10. This put wins, so the file holds it
        // once, at 100/10 with category Crops, but still in its earlier place among the Food
        // entries.
        defaultItems.put("minecraft:glow_berries", new ShopItem("minecraft:glow_berries", 100, 10, List.of("Crops")));
        // Same as above for dried_kelp: the earlier Food entry's value is replaced, so the file
        // holds it once, at 100/10 with category Crops, in its earlier position.
        defaultItems.put("minecraft:dried_kelp", new ShopItem("minecraft:dried_kelp", 100, 10, List.of("Crops")));
        defaultItems.put("minecraft:kelp", new ShopItem("minecraft:kelp", 100, 10, List.of("Crops")));
        defaultItems.put("minecraft:moss_block", new ShopItem("minecraft:moss_block", 100, 10, List.of("Crops")));
        defaultItems.put("minecraft:azalea", new ShopItem("minecraft:azalea", 100, 10, List.of("Crops")));
        defaultItems.put("minecraft:flowering_azalea", new ShopItem("minecraft:flowering_azalea", 100, 10, List.of("Crops")));
        defaultItems.put("minecraft:vine", new ShopItem("minecraft:vine", 100, 10, List.of("Crops")));
        defaultItems.put("minecraft:weeping_vines", new ShopItem("minecraft:weeping_vines", 100, 10, List.of("Crops")));
        defaultItems.put("minecraft:twisting_vines", new ShopItem("minecraft:twisting_vines", 100, 10, List.of("Crops")));

        // Medicine
        defaultItems.put("cobblemon:antidote", new ShopItem("cobblemon:antidote", 300, 50, List.of("Medicine")));
        defaultItems.put("cobblemon:awakening", new ShopItem("cobblemon:awakening", 300, 50, List.of("Medicine")));
        defaultItems.put("cobblemon:burn_heal", new ShopItem("cobblemon:burn_heal", 300, 50, List.of("Medicine")));
        defaultItems.put("cobblemon:ice_heal", new ShopItem("cobblemon:ice_heal", 300, 50, List.of("Medicine")));
        defaultItems.put("cobblemon:max_potion", new ShopItem("cobblemon:max_potion", 2500, 500, List.of("Medicine")));
        defaultItems.put("cobblemon:hyper_potion", new ShopItem("cobblemon:hyper_potion", 300, 50, List.of("Medicine")));
        defaultItems.put("cobblemon:super_potion", new ShopItem("cobblemon:super_potion", 1500, 250, List.of("Medicine")));
        defaultItems.put("cobblemon:heal_powder", new ShopItem("cobblemon:heal_powder", 750, 150, List.of("Medicine")));
        defaultItems.put("cobblemon:full_heal", new ShopItem("cobblemon:full_heal", 750, 150, List.of("Medicine")));
        defaultItems.put("cobblemon:full_restore", new ShopItem("cobblemon:full_restore", 750, 150, List.of("Medicine")));
        defaultItems.put("cobblemon:revive", new ShopItem("cobblemon:revive", 3500, 500, List.of("Medicine")));
        defaultItems.put("cobblemon:max_revive", new ShopItem("cobblemon:max_revive", 750, 150, List.of("Medicine")));
        defaultItems.put("cobblemon:medicinal_brew", new ShopItem("cobblemon:medicinal_brew", 3500, 100, List.of("Medicine")));
        defaultItems.put("cobblemon:medicinal_leek", new ShopItem("cobblemon:medicinal_leek", 100, 10, List.of("Medicine")));
        defaultItems.put("cobblemon:superb_remedy", new ShopItem("cobblemon:superb_remedy", 100, 20, List.of("Medicine")));
        defaultItems.put("cobblemon:paralyze_heal", new ShopItem("cobblemon:paralyze_heal", 1500, 250, List.of("Medicine")));
        defaultItems.put("cobblemon:fine_remedy", new ShopItem("cobblemon:fine_remedy", 300, 50, List.of("Medicine")));
        defaultItems.put("cobblemon:ether", new ShopItem("cobblemon:ether", 1500, 250, List.of("Medicine")));
        defaultItems.put("cobblemon:max_ether", new ShopItem("cobblemon:max_ether", 1500, 250, List.of("Medicine")));
        defaultItems.put("cobblemon:elixir", new ShopItem("cobblemon:elixir", 3000, 350, List.of("Medicine")));
        defaultItems.put("cobblemon:max_elixir", new ShopItem("cobblemon:max_elixir", 1500, 250, List.of("Medicine")));
        defaultItems.put("cobblemon:revival_herb", new ShopItem("cobblemon:revival_herb", 5000, 50, List.of("Medicine")));

        // Pokeballs
        defaultItems.put("cobblemon:poke_ball", new ShopItem("cobblemon:poke_ball", 250, 50, List.of("Pokeballs")));
        defaultItems.put("cobblemon:great_ball", new ShopItem("cobblemon:great_ball", 500, 100, List.of("Pokeballs")));
        defaultItems.put("cobblemon:ultra_ball", new ShopItem("cobblemon:ultra_ball", 1000, 200, List.of("Pokeballs")));
        defaultItems.put("cobblemon:safari_ball", new ShopItem("cobblemon:safari_ball", 1500, 50, List.of("Pokeballs")));
        defaultItems.put("cobblemon:fast_ball", new ShopItem("cobblemon:fast_ball", 500, 20, List.of("Pokeballs")));
        defaultItems.put("cobblemon:level_ball", new ShopItem("cobblemon:level_ball", 500, 20, List.of("Pokeballs")));
        defaultItems.put("cobblemon:lure_ball", new ShopItem("cobblemon:lure_ball", 500, 20, List.of("Pokeballs")));
        defaultItems.put("cobblemon:heavy_ball", new ShopItem("cobblemon:heavy_ball", 500, 20, List.of("Pokeballs")));
        defaultItems.put("cobblemon:love_ball", new ShopItem("cobblemon:love_ball", 1500, 50, List.of("Pokeballs")));
        defaultItems.put("cobblemon:friend_ball", new ShopItem("cobblemon:friend_ball", 500, 20, List.of("Pokeballs")));
        defaultItems.put("cobblemon:moon_ball", new ShopItem("cobblemon:moon_ball", 500, 20, List.of("Pokeballs")));
        defaultItems.put("cobblemon:sport_ball", new ShopItem("cobblemon:sport_ball", 1500, 50, List.of("Pokeballs")));
        defaultItems.put("cobblemon:park_ball", new ShopItem("cobblemon:park_ball", 500, 20, List.of("Pokeballs")));
        defaultItems.put("cobblemon:net_ball", new ShopItem("cobblemon:net_ball", 250, 10, List.of("Pokeballs")));
        defaultItems.put("cobblemon:dive_ball", new ShopItem("cobblemon:dive_ball", 1500, 50, List.of("Pokeballs")));
        defaultItems.put("cobblemon:nest_ball", new ShopItem("cobblemon:nest_ball", 1500, 50, List.of("Pokeballs")));
        defaultItems.put("cobblemon:repeat_ball", new ShopItem("cobblemon:repeat_ball", 1500, 50, List.of("Pokeballs")));
        defaultItems.put("cobblemon:timer_ball", new ShopItem("cobblemon:timer_ball", 500, 20, List.of("Pokeballs")));
        defaultItems.put("cobblemon:luxury_ball", new ShopItem("cobblemon:luxury_ball", 1500, 50, List.of("Pokeballs")));
        defaultItems.put("cobblemon:dusk_ball", new ShopItem("cobblemon:dusk_ball", 1500, 50, List.of("Pokeballs")));
        defaultItems.put("cobblemon:heal_ball", new ShopItem("cobblemon:heal_ball", 1500, 50, List.of("Pokeballs")));
        defaultItems.put("cobblemon:quick_ball", new ShopItem("cobblemon:quick_ball", 1500, 50, List.of("Pokeballs")));
        defaultItems.put("cobblemon:dream_ball", new ShopItem("cobblemon:dream_ball", 1500, 50, List.of("Pokeballs")));
        defaultItems.put("cobblemon:beast_ball", new ShopItem("cobblemon:beast_ball", 1500, 50, List.of("Pokeballs")));
        defaultItems.put("cobblemon:azure_ball", new ShopItem("cobblemon:azure_ball", 250, 10, List.of("Pokeballs")));
        defaultItems.put("cobblemon:citrine_ball", new ShopItem("cobblemon:citrine_ball", 250, 10, List.of("Pokeballs")));
        defaultItems.put("cobblemon:roseate_ball", new ShopItem("cobblemon:roseate_ball", 250, 10, List.of("Pokeballs")));
        defaultItems.put("cobblemon:slate_ball", new ShopItem("cobblemon:slate_ball", 250, 10, List.of("Pokeballs")));
        defaultItems.put("cobblemon:verdant_ball", new ShopItem("cobblemon:verdant_ball", 250, 10, List.of("Pokeballs")));

        // Packs
        defaultItems.put("trading_card:gen1_pack", new ShopItem("trading_card:gen1_pack", 7500, 0, List.of("Pokeballs")));
        defaultItems.put("trading_card:gen2_pack", new ShopItem("trading_card:gen2_pack", 7500, 0, List.of("Pokeballs")));
        defaultItems.put("trading_card:gen3_pack", new ShopItem("trading_card:gen3_pack", 7500, 0, List.of("Pokeballs")));
        defaultItems.put("trading_card:gen4_pack", new ShopItem("trading_card:gen4_pack", 7500, 0, List.of("Pokeballs")));
        defaultItems.put("trading_card:gen5_pack", new ShopItem("trading_card:gen5_pack", 7500, 0, List.of("Pokeballs")));
        defaultItems.put("trading_card:gen6_pack", new ShopItem("trading_card:gen6_pack", 7500, 0, List.of("Pokeballs")));
        defaultItems.put("trading_card:gen7_pack", new ShopItem("trading_card:gen7_pack", 7500, 0, List.of("Pokeballs")));
        defaultItems.put("trading_card:gen8_pack", new ShopItem("trading_card:gen8_pack", 7500, 0, List.of("Pokeballs")));
        defaultItems.put("trading_card:gen9_pack", new ShopItem("trading_card:gen9_pack", 7500, 0, List.of("Pokeballs")));

        // On a write failure the stack trace is printed and init still goes on to loadConfig.
        try (FileWriter writer = new FileWriter(configFile)) {
            // Written as one JSON object keyed by item id, with entries in insertion order.
            GSON.toJson(defaultItems, writer);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void loadConfig() {
        try (FileReader reader = new FileReader(SHOP_CONFIG_FILE)) {
            // The anonymous TypeToken subclass carries the full generic type. Gson then builds a
            // LinkedHashMap that keeps file order and holds ShopItem values rather than generic
            // maps.
            Type type = new TypeToken<LinkedHashMap<String, ShopItem>>(){}.getType();
            Map<String, ShopItem> loaded = GSON.fromJson(reader, type);
            // An empty file makes fromJson return null, which becomes an empty map here. The field
            // is reassigned, not cleared, so earlier references to the old map do not see the new
            // entries.
            shopItems = loaded != null ? loaded : new LinkedHashMap<>();
        } catch (IOException e) {
            // On an IO error the field is not touched, so the previous entries stay in place.
            e.printStackTrace();
        }
    }

    public static void saveConfig() {
        // Overwrites the whole file with the current map. It is called by every add and remove
        // overload, and by init after filling in categories.
        try (FileWriter writer = new FileWriter(SHOP_CONFIG_FILE)) {
            GSON.toJson(shopItems, writer);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the live map, not a copy. Changes made through it alter the shop state and are
     * written out by the next saveConfig.
     */
    public static Map<String, ShopItem> getShopItems() {
        return shopItems;
    }

    /**
     * Replaces the contents of the existing map in place, so references obtained from getShopItems
     * see the new entries. Nothing is written to the file.
     */
    public static void updateFromNetworkData(List<ShopItemData> networkItems) {
        shopItems.clear();
        for (ShopItemData itemData : networkItems) {
            // Only the six values carried by ShopItemData are passed, so the rebuilt items have no
            // custom data and no buy command. An empty customName becomes null, which
            // createItemStack treats the same as no name. Items that share an itemId collapse to
            // the last one received.
            ShopItem shopItem = new ShopItem(
                itemData.itemId(),
                itemData.buyPrice(),
                itemData.sellPrice(),
                itemData.categories(),
                itemData.customName().isEmpty() ? null : itemData.customName(), // Handle empty string as null
                itemData.customModelData()
            );
            shopItems.put(itemData.itemId(), shopItem);
        }
    }

    /**
     * Reloads the shop configuration from the file
     */
    public static void reload() {
        // reload only re-reads the file. It neither fills in missing categories as init does nor
        // saves.
        Shopmod.LOGGER.info("Reloading shop configuration...");
        loadConfig();
        Shopmod.LOGGER.info("Shop configuration reloaded successfully!");
    }

    /**
     * Adds a new item to the shop configuration with custom data
     * @param itemId The Minecraft item ID (e.g., "minecraft:diamond_sword")
     * @param buyPrice The price to buy the item
     * @param sellPrice The price to sell the item
     * @param categories The categories this item belongs to
     * @param customName The custom name for display (can be null)
     * @param customModelData The custom model data (can be null)
     */
    public static void addShopItem(String itemId, int buyPrice, int sellPrice, List<String> categories, String customName, Integer customModelData) {
        // Replaces any existing entry with the same id, which keeps its position in the map but
        // drops its custom data and buy command. It then rewrites the whole file.
        shopItems.put(itemId, new ShopItem(itemId, buyPrice, sellPrice, categories, customName, customModelData));
        saveConfig();
    }

    /**
     * Adds a new item to the shop configuration without custom data
     * @param itemId The Minecraft item ID (e.g., "minecraft:diamond_sword")
     * @param buyPrice The price to buy the item
     * @param sellPrice The price to sell the item
     * @param categories The categories this item belongs to
     */
    public static void addShopItem(String itemId, int buyPrice, int sellPrice, List<String> categories) {
        // Same as the overload above, with no custom name and no model data.
        shopItems.put(itemId, new ShopItem(itemId, buyPrice, sellPrice, categories, null, null));
        saveConfig();
    }

    /**
     * Adds a new item to the shop configuration with a single category
     * @param itemId The Minecraft item ID (e.g., "minecraft:diamond_sword")
     * @param buyPrice The price to buy the item
     * @param sellPrice The price to sell the item
     * @param category The single category this item belongs to
     */
    public static void addShopItem(String itemId, int buyPrice, int sellPrice, String category) {
        // List.of throws NullPointerException for a null category and gives an unmodifiable list.
        // The list stays unmodifiable until the next load, when Gson builds a fresh one.
        shopItems.put(itemId, new ShopItem(itemId, buyPrice, sellPrice, List.of(category), null, null));
        saveConfig();
    }

    /**
     * Adds a new item to the shop configuration with default category
     * @param itemId The Minecraft item ID (e.g., "minecraft:diamond_sword")
     * @param buyPrice The price to buy the item
     * @param sellPrice The price to sell the item
     */
    public static void addShopItem(String itemId, int buyPrice, int sellPrice) {
        // Uses the same "Pokeballs" fallback as the three-argument ShopItem constructor and init's
        // category fill.
        shopItems.put(itemId, new ShopItem(itemId, buyPrice, sellPrice, List.of("Pokeballs"), null, null)); // Default category
        saveConfig();
    }

    /**
     * Removes an item from the shop configuration
     * @param itemId The Minecraft item ID to remove
     */
    public static void removeShopItem(String itemId) {
        // Removing an id that is not present leaves the map unchanged but still rewrites the file.
        shopItems.remove(itemId);
        saveConfig();
    }

    /**
     * Gets a shop item by its ID
     * @param itemId The Minecraft item ID
     * @return The ShopItem for the given ID, or null if not found
     */
    public static ShopItem getShopItem(String itemId) {
        // Looks up by map key, which is the id the entry was stored under.
        return shopItems.get(itemId);
    }

    /**
     * One shop entry. Gson reads and writes its fields directly by name, private ones included, so
     * these field names are the JSON keys. Renaming a field would make values stored under the old
     * key be ignored on load.
     */
    public static class ShopItem {
        public String itemId;
        public int buyPrice;
        public int sellPrice;
        public List<String> categories;
        private String customName; // Custom name for display
        private Integer customModelData; // Custom model data ID
        /**
         * In createItemStack, each top-level string, number or boolean member becomes a value of
         * the same name in the stack's custom data. Other members are skipped.
         */
        private JsonObject customData; // Custom data written into the item's NBT
        /**
         * Carried with the entry through save and load. init copies it over when it rebuilds an
         * item to add categories.
         */
        private String buyCommand; // Special command for purchases

        public ShopItem(String itemId, int buyPrice, int sellPrice, List<String> categories, String customName, Integer customModelData) {
            this.itemId = itemId;
            this.buyPrice = buyPrice;
            this.sellPrice = sellPrice;
            // A null list is replaced with an empty mutable one, so an item built by a constructor
            // never holds null. A list passed in is stored as given, not copied.
            this.categories = categories != null ? categories : new ArrayList<>();
            this.customName = customName;
            this.customModelData = customModelData;
        }

        public ShopItem(String itemId, int buyPrice, int sellPrice, List<String> categories) {
            this(itemId, buyPrice, sellPrice, categories, null, null);
        }

        // Backward compatibility constructor for single category
        public ShopItem(String itemId, int buyPrice, int sellPrice, String category) {
            // The single category is wrapped in an unmodifiable list, so adding categories to this
            // item later would throw.
            this(itemId, buyPrice, sellPrice, List.of(category), null, null);
        }

        public ShopItem(String itemId, int buyPrice, int sellPrice) {
            // Uses the "Pokeballs" fallback, matching getCategory and init's category fill.
            this(itemId, buyPrice, sellPrice, List.of("Pokeballs"), null, null); // Default category
        }

        public String getItemId() {
            return itemId;
        }

        public int getBuyPrice() {
            return buyPrice;
        }

        public int getSellPrice() {
            return sellPrice;
        }

        public List<String> getCategories() {
            // categories can still be null after a Gson load, because Gson bypasses the
            // constructors. In that case a fresh empty list is returned each time, so adding to it
            // stores nothing on the item.
            return categories != null ? categories : new ArrayList<>();
        }

        // Backward compatibility method
        public String getCategory() {
            // Returns the first category, or "Pokeballs" when there are none. For example,
            // ["Crops","Food"] gives "Crops", and a null or empty list gives "Pokeballs".
            return categories != null && !categories.isEmpty() ? categories.get(0) : "Pokeballs";
        }

        public String getCustomName() {
            return customName;
        }

        public Integer getCustomModelData() {
            return customModelData;
        }

        public JsonObject getCustomData() {
            return customData;
        }

        public void setCustomData(JsonObject customData) {
            this.customData = customData;
        }

        public String getBuyCommand() {
            return buyCommand;
        }

        public void setBuyCommand(String buyCommand) {
            this.buyCommand = buyCommand;
        }

        /**
         * Returns null both when the id is reported absent and when parsing or lookup throws, so
         * callers only need to check for null.
         */
        public class_1792 getItem() {
            try {
                // A malformed id string can make this call throw; the catch below logs it and
                // returns null.
                class_2960 itemIdentifier = class_2960.method_60654(itemId);
                // The presence check runs first, so only ids reported as present reach the fetch
                // on the next line.
                if (!class_7923.field_41178.method_10250(itemIdentifier)) return null;
                return class_7923.field_41178.method_10223(itemIdentifier);
            } catch (Exception e) {
                // Log the error instead of throwing an exception
                Shopmod.LOGGER.error("Error getting item for ID: " + itemId, e);
                return null;
            }
        }

        /**
         * Builds a new stack on each call, then applies the optional name, model data and custom
         * data in that order. It returns null when the id does not resolve.
         */
        public class_1799 createItemStack() {
            class_1792 item = getItem();
            if (item == null) {
                return null;
            }
            
            class_1799 stack = new class_1799(item);
            
            // Apply custom name if set
            if (customName != null && !customName.isEmpty()) {
                // The name is applied only when it is non-empty. Both the null that
                // updateFromNetworkData makes from an empty string and an empty value in the JSON
                // leave the stack's default name.
                stack.method_57379(class_9334.field_49631, class_2561.method_43470(customName));
            }
            
            // Apply custom model data if set
            if (customModelData != null) {
                // Any non-null value is applied, zero included.
                stack.method_57379(class_9334.field_49637, new class_9280(customModelData));
            }
            
            // Apply custom data if set (handles custom NBT)
            if (customData != null) {
                // A fresh compound is built on each call, so stacks made from the same entry do
                // not share it.
                class_2487 nbt = new class_2487();
                for (Map.Entry<String, JsonElement> entry : customData.entrySet()) {
                    // Only primitive JSON values are converted to NBT
                    JsonElement v = entry.getValue();
                    // Nested objects, arrays and JSON null values are skipped without any log.
                    if (v.isJsonPrimitive()) {
                        JsonPrimitive p = v.getAsJsonPrimitive();
                        if (p.isString()) {
                            nbt.method_10582(entry.getKey(), p.getAsString());
                        } else if (p.isNumber()) {
                            // Numbers go through getAsInt, so fractions are truncated; for
                            // example, 2.7 is stored as 2.
                            nbt.method_10569(entry.getKey(), p.getAsInt());
                        } else if (p.isBoolean()) {
                            nbt.method_10556(entry.getKey(), p.getAsBoolean());
                        }
                    }
                }
                // The compound is set even when no member was converted, so a customData holding
                // only arrays still gives the stack an empty compound.
                stack.method_57379(class_9334.field_49628, class_9279.method_57456(nbt));
            }
            
            return stack;
        }
    }
}
