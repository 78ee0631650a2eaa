/*
 * Keeps every multishop's item list and currency key in static maps, loaded from
 * config/shopmod/shop_<name>.json, and writes a shop back to its file whenever it is changed
 * through this class. discoverAndLoadShops clears the three maps and rebuilds them by scanning the
 * directory and passing each name to loadShopConfig. init runs that scan after making sure the
 * directory exists, and reload runs the same scan. Lookups that miss fall back to a single-file
 * load and then a full rescan. ShopItem is the per-item record Gson fills from a shop's items
 * object, and it builds a stack from its own fields.
 */
package harsh.shopmod.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;

import harsh.shopmod.Shopmod;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import net.minecraft.class_9279;
import net.minecraft.class_9280;
import net.minecraft.class_9334;

public class MultiShopConfig {
    /**
     * Shared by reads and writes; pretty printing makes the saved files indented and multi-line.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Relative path, so it resolves against the process working directory.
     */
    private static final String CONFIG_DIR = "config/shopmod";
    private static final String SHOP_PREFIX = "shop_";
    private static final String SHOP_SUFFIX = ".json";

    /**
     * Maps a shop name to its items; inner maps are LinkedHashMap, so items keep their file order
     * through load and save. A name can be present with an empty map after a failed parse or after
     * addShopItem on a new shop.
     */
    private static Map<String, Map<String, ShopItem>> allShops = new HashMap<>();
    /**
     * Filled only by directory discovery, so it can lack shops that allShops holds from a fallback
     * load or addShopItem; getShopNames reads this set, while getAllShopNames reads allShops.
     */
    private static Set<String> shopNames = new HashSet<>();
    /**
     * Per-shop currency key; a missing entry reads as impactor:dollars everywhere in this class.
     */
    private static Map<String, String> shopCurrencies = new HashMap<>();
    
    public static void init() {
        // Clear all static data
        allShops.clear();
        shopNames.clear();
        shopCurrencies.clear();
        Shopmod.LOGGER.info("MultiShopConfig.init() - Cleared all static data");
        
        // The directory must exist before discovery, which otherwise logs a warning and loads
        // nothing.
        createDirectories();
        discoverAndLoadShops();
        Shopmod.LOGGER.info("MultiShopConfig.init() complete - {} shops loaded", allShops.size());
    }
    
    private static void createDirectories() {
        File configDir = new File(CONFIG_DIR);
        if (!configDir.exists()) {
            configDir.mkdirs();
        }
    }
    
    public static void discoverAndLoadShops() {
        // Discover shop configs in the config directory.
        // Look for new shop configs in:
        // config/shopmod/shop_*.json
        // Add the shopname by removing the prefix "shop_" and the suffix ".json"
        File configDir = new File(CONFIG_DIR);
        if (!configDir.exists()) {
            Shopmod.LOGGER.warn("Config directory does not exist: {}", CONFIG_DIR);
            return;
        }
        
        Shopmod.LOGGER.info("Clearing previous shop data and discovering shops...");
        // Clearing drops shops whose files were deleted and any entries that existed only in
        // memory; a file that fails to parse still re-adds its name with an empty map.
        shopNames.clear();
        allShops.clear();
        shopCurrencies.clear();
        
        // shop_items.json is the main shop's file (ShopConfig), not a multishop.
        File[] files = configDir.listFiles((dir, name) -> name.startsWith(SHOP_PREFIX) && name.endsWith(SHOP_SUFFIX)
                && !name.equals("shop_items.json"));
        // listFiles gives null when the directory cannot be listed, while an empty directory gives
        // an empty array and simply skips the loop.
        if (files != null) {
            Shopmod.LOGGER.info("Found {} shop files to process", files.length);
            for (File file : files) {
                String fileName = file.getName();
                // Strips the fixed prefix and suffix, so shop_farm.json gives farm; case is kept
                // as it is.
                String shopName = fileName.substring(SHOP_PREFIX.length(), fileName.length() - SHOP_SUFFIX.length());
                shopNames.add(shopName);
                Shopmod.LOGGER.info("Processing shop file: {} -> shop name: '{}'", fileName, shopName);
                loadShopConfig(shopName);
                Shopmod.LOGGER.info("Discovered shop: {} from file: {}", shopName, fileName);
            }
        } else {
            Shopmod.LOGGER.warn("No shop files found in directory: {}", CONFIG_DIR);
        }
        
        Shopmod.LOGGER.info("Discovery complete. Loaded {} shops: {}", shopNames.size(), shopNames);
        
        // Debug: Verify each shop has items
        for (Map.Entry<String, Map<String, ShopItem>> entry : allShops.entrySet()) {
            String shopName = entry.getKey();
            Map<String, ShopItem> items = entry.getValue();
            Shopmod.LOGGER.info("Shop '{}' has {} items loaded", shopName, items.size());
        }
    }
    
    /**
     * A missing file returns without touching the maps. Otherwise both map entries are always
     * replaced, so a file that exists but fails to parse still registers the shop, with an empty
     * item map and the default currency.
     */
    private static void loadShopConfig(String shopName) {
        // Load and parse the shop config for the specified shop name.
        // Add to static map of shops after loading.
        String configFile = CONFIG_DIR + "/shop_" + shopName + ".json";
        File file = new File(configFile);

        if (!file.exists()) {
            Shopmod.LOGGER.warn("Config file does not exist for shop '{}', skipping", shopName);
            return;
        }

        try {
            // Decodes the bytes with the platform default charset.
            String jsonContent = new String(Files.readAllBytes(file.toPath()));

            JsonObject root = GSON.fromJson(jsonContent, JsonObject.class);
            // Default used for old flat files and for new files whose currencyKey is absent or not
            // a primitive.
            String currencyKey = "impactor:dollars";

            // The TypeToken keeps the generic type, so Gson builds a LinkedHashMap that preserves
            // key order.
            Type type = new TypeToken<LinkedHashMap<String, ShopItem>>() {}.getType();
            Map<String, ShopItem> shopItems;

            if (root.has("items")) {
                // Supports new format: { "currencyKey": "...", "items": { ... } }
                if (root.has("currencyKey") && root.get("currencyKey").isJsonPrimitive()) {
                    currencyKey = root.get("currencyKey").getAsString();
                }

                shopItems = GSON.fromJson(root.get("items"), type);
            } else {
                // Backwards compatibility: older files are just { "itemId": {ShopItem}, ... }
                shopItems = GSON.fromJson(root, type);
            }

            // A null result, for example from an items value of JSON null, becomes an empty shop,
            // so later lookups never get a null map from here.
            if (shopItems == null) {
                shopItems = new LinkedHashMap<>();
            }

            shopCurrencies.put(shopName, currencyKey);
            allShops.put(shopName, shopItems);

        } catch (IOException e) {
            Shopmod.LOGGER.error("Failed to load shop config for '{}' due to IOException", shopName, e);
            allShops.put(shopName, new LinkedHashMap<>());
            shopCurrencies.put(shopName, "impactor:dollars");
        } catch (Exception e) {
            Shopmod.LOGGER.error("Failed to load shop config for '{}' due to unexpected error", shopName, e);
            allShops.put(shopName, new LinkedHashMap<>());
            shopCurrencies.put(shopName, "impactor:dollars");
        }
    }
    
    /**
     * Always writes the wrapped format, so a flat legacy file is converted on its first save. Does
     * nothing for a name absent from allShops, and an I/O failure is only logged, leaving the
     * in-memory change in place.
     */
    public static void saveShopConfig(String shopName) {
        // Save shop items for the given shop back to its file.
        String configFile = CONFIG_DIR + "/shop_" + shopName + ".json";
        Map<String, ShopItem> shopItems = allShops.get(shopName);
        if (shopItems == null) return;

        String currencyKey = shopCurrencies.getOrDefault(shopName, "impactor:dollars");

        JsonObject root = new JsonObject();
        root.addProperty("currencyKey", currencyKey);
        root.add("items", GSON.toJsonTree(shopItems));

        // FileWriter truncates and rewrites the whole file, using the platform default charset.
        try (FileWriter writer = new FileWriter(configFile)) {
            GSON.toJson(root, writer);
        } catch (IOException e) {
            Shopmod.LOGGER.error("Failed to save shop config for '{}'", shopName, e);
        }
    }
    
    public static Set<String> getShopNames() {
        // Returns a copy, so callers cannot change the discovered set.
        return new HashSet<>(shopNames);
    }
    
    /**
     * Returns the live map when it is present, so changes made by a caller alter the cache but
     * reach disk only through a later saveShopConfig. An empty shop counts as missing: each call
     * on it runs a single-file load, then a full rediscovery, and finally returns a fresh empty
     * map if the shop is still empty.
     */
    public static Map<String, ShopItem> getShopItems(String shopName) {
        Map<String, ShopItem> items = allShops.get(shopName);
        if (items == null || items.isEmpty()) {
            Shopmod.LOGGER.warn("Shop '{}' not found or empty, attempting to reload", shopName);
            loadShopConfig(shopName);
            items = allShops.get(shopName);
            Shopmod.LOGGER.info("After reload attempt: {} items found for shop '{}'", 
                items != null ? items.size() : "null", shopName);
            
            // If still not found, try full discovery
            if (items == null || items.isEmpty()) {
                // Full rediscovery clears and rebuilds every shop, not just the one asked for.
                discoverAndLoadShops();
                items = allShops.get(shopName);
                Shopmod.LOGGER.info("After full discovery: {} items found for shop '{}'", 
                    items != null ? items.size() : "null", shopName);
            }
        }
        
        return items != null ? items : new LinkedHashMap<>();
    }
    
    /**
     * A shop exists when it has a key in allShops, so a shop whose file failed to parse counts as
     * existing with no items. A miss triggers a single-file load and then full discovery.
     */
    public static boolean shopExists(String shopName) {
        boolean exists = allShops.containsKey(shopName);
        if (!exists) {
            Shopmod.LOGGER.warn("Shop '{}' not found, attempting to reload", shopName);
            loadShopConfig(shopName);
            exists = allShops.containsKey(shopName);
            Shopmod.LOGGER.info("After reload attempt for shop '{}': {}", shopName, exists);
            
            // If still not found, try full discovery
            if (!exists) {
                Shopmod.LOGGER.warn("Shop '{}' still not found, performing full discovery", shopName);
                discoverAndLoadShops();
                exists = allShops.containsKey(shopName);
                Shopmod.LOGGER.info("After full discovery for shop '{}': {}", shopName, exists);
            }
        }
        return exists;
    }

    public static String getCurrencyKey(String shopName) {
        return shopCurrencies.getOrDefault(shopName, "impactor:dollars");
    }

    /**
     * Saves at once. If the shop has no item map yet, saveShopConfig returns early, and the key
     * stays only in memory until the next discovery clears it.
     */
    public static void setShopCurrencyKey(String shopName, String currencyKey) {
        shopCurrencies.put(shopName, currencyKey);
        saveShopConfig(shopName);
    }
    
    public static Set<String> getAllShopNames() {
        // Includes shops added by addShopItem or by fallback loads that discovery has not listed.
        return new HashSet<>(allShops.keySet());
    }
    
    public static void addShopItem(String shopName, String itemId, ShopItem item) {
        // An unknown name gets a new empty shop, so the save below also creates its
        // shop_<name>.json file.
        Map<String, ShopItem> shopItems = allShops.computeIfAbsent(shopName, k -> new LinkedHashMap<>());
        shopItems.put(itemId, item);
        saveShopConfig(shopName);
    }
    
    public static void removeShopItem(String shopName, String itemId) {
        Map<String, ShopItem> shopItems = allShops.get(shopName);
        if (shopItems != null) {
            // Saves even when itemId was not present, rewriting the file unchanged.
            shopItems.remove(itemId);
            saveShopConfig(shopName);
        }
    }
    
    // Reloads all shops
    public static void reload() {
        discoverAndLoadShops();
    }
    
    /**
     * Gson sets both public and private fields by name from each entry of a shop's items object.
     * customData and buyCommand have no constructor parameter, so only that path sets them. The
     * map key in items is separate from the itemId field, and createItemStack reads the field.
     */
    public static class ShopItem {
        public String itemId;
        public int buyPrice;
        public int sellPrice;
        
        // Private fields with getter methods
        private String customName;
        private Integer customModelData;
        private JsonObject customData;
        
        private String buyCommand;
        
        public ShopItem(String itemId, int buyPrice, int sellPrice, String customName, Integer customModelData) {
            this.itemId = itemId;
            this.buyPrice = buyPrice;
            this.sellPrice = sellPrice;
            this.customName = customName;
            this.customModelData = customModelData;
        }
        
        public ShopItem(String itemId, int buyPrice, int sellPrice) {
            this(itemId, buyPrice, sellPrice, null, null);
        }
        
        // Getter methods
        public String getItemId() { return itemId; }
        public int getBuyPrice() { return buyPrice; }
        public int getSellPrice() { return sellPrice; }
        public String getCustomName() { return customName; }
        public Integer getCustomModelData() { return customModelData; }
        public JsonObject getCustomData() { return customData; }
        public String getBuyCommand() { return buyCommand; }
        
        /**
         * Returns null when itemId names no registered item, so callers must check.
         */
        public class_1799 createItemStack() {
            class_2960 id = class_2960.method_60654(itemId);
            if (!class_7923.field_41178.method_10250(id)) return null;
            class_1792 item = class_7923.field_41178.method_10223(id);
            if (item == null) return null;
            
            class_1799 stack = new class_1799(item);
            
            // Add custom name using item components
            if (customName != null && !customName.isEmpty()) {
                stack.method_57379(class_9334.field_49631, class_2561.method_43470(customName));
            }
            
            // Add custom model data; it does not require nbt.
            if (customModelData != null) {
                stack.method_57379(class_9334.field_49637, new class_9280(customModelData));
            }
            
            // Add custom data, translates into the NBT data of the item.
            if (customData != null) {
                // Only JSON primitives are copied; nested objects, arrays and JSON null are
                // dropped without a log.
                class_2487 nbt = new class_2487();
                for (Map.Entry<String, JsonElement> entry : customData.entrySet()) {
                    JsonElement v = entry.getValue();
                    if (v.isJsonPrimitive()) {
                        JsonPrimitive p = v.getAsJsonPrimitive();
                        if (p.isString()) {
                            nbt.method_10582(entry.getKey(), p.getAsString());
                        } else if (p.isNumber()) {
                            // getAsInt truncates, so 2.7 is stored as 2.
                            nbt.method_10569(entry.getKey(), p.getAsInt());
                        } else if (p.isBoolean()) {
                            nbt.method_10556(entry.getKey(), p.getAsBoolean());
                        }
                    }
                }
                // The tag is attached whenever customData is present, even if every entry was
                // skipped and the tag is empty.
                stack.method_57379(class_9334.field_49628, class_9279.method_57456(nbt));
            }
            
            return stack;
        }
        
    }
}
