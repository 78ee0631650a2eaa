package harsh.shopmod.client.data;

import harsh.shopmod.network.ShopItemData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import net.minecraft.class_9280;
import net.minecraft.class_9334;

@Environment(EnvType.CLIENT)
public class ClientShopData {
    private static List<ShopItemData> shopItems = new ArrayList<>();
    private static List<String> categories = new ArrayList<>();
    private static Map<String, List<ShopItemData>> itemsByCategory = new HashMap<>();

    // Update shop data from server
    public static void updateShopData(List<ShopItemData> items, List<String> cats) {
        // Both lists are copied, so later changes to the caller's lists do not reach the cache.
        shopItems = new ArrayList<>(items);
        categories = new ArrayList<>(cats);

        // Organize items by category
        itemsByCategory.clear();
        // An item listed under several categories appears in each of their lists, in the server's
        // order. A category with no matching items maps to an empty list, not a missing key.
        for (String category : categories) {
            List<ShopItemData> categoryItems = shopItems.stream()
                    .filter(item -> item.categories().contains(category))
                    .collect(Collectors.toList());
            itemsByCategory.put(category, categoryItems);
        }
    }

    // Get all shop items
    public static List<ShopItemData> getAllItems() {
        return new ArrayList<>(shopItems);
    }

    // Get items for specific category
    public static List<ShopItemData> getItemsForCategory(String category) {
        // Known names return the cached list, so changing it changes the cache until the next
        // update. Unknown names get a new empty list each call.
        return itemsByCategory.getOrDefault(category, new ArrayList<>());
    }

    // Get items for category by index
    public static List<ShopItemData> getItemsForCategory(int categoryIndex) {
        if (categoryIndex >= 0 && categoryIndex < categories.size()) {
            String categoryName = categories.get(categoryIndex);
            return getItemsForCategory(categoryName);
        }
        return new ArrayList<>();
    }

    // Get all categories
    public static List<String> getCategories() {
        return new ArrayList<>(categories);
    }

    // Get category name by index
    public static String getCategoryName(int index) {
        if (index >= 0 && index < categories.size()) {
            return categories.get(index);
        }
        // An out-of-range index returns the literal "Unknown", never null.
        return "Unknown";
    }

    // Get category index by name
    public static int getCategoryIndex(String categoryName) {
        // Returns -1 for a name that is not a category. If a name repeats, the first position is
        // returned.
        return categories.indexOf(categoryName);
    }

    // Create ItemStack from shop item data
    public static class_1799 createItemStack(ShopItemData itemData) {
        // Any exception from parsing itemId or looking it up yields field_8037 instead of reaching
        // the caller.
        try {
            // Parse item ID
            class_2960 itemIdentifier = class_2960.method_60654(itemData.itemId());
            class_1792 item = class_7923.field_41178.method_10223(itemIdentifier);

            if (item == null) {
                return class_1799.field_8037;
            }

            // Create base stack
            class_1799 stack = new class_1799(item);

            // Apply custom name
            if (itemData.customName() != null && !itemData.customName().isEmpty()) {
                // A null or empty name leaves the stack's own name in place.
                stack.method_57379(class_9334.field_49631, class_2561.method_43470(itemData.customName()));
            }

            // Apply custom model data
            if (itemData.customModelData() != null) {
                stack.method_57379(class_9334.field_49637, new class_9280(itemData.customModelData()));
            }

            return stack;
        } catch (Exception e) {
            return class_1799.field_8037;
        }
    }

    // Get shop item data by category index and item index
    public static ShopItemData getItemData(int categoryIndex, int itemIndex) {
        List<ShopItemData> categoryItems = getItemsForCategory(categoryIndex);
        if (itemIndex >= 0 && itemIndex < categoryItems.size()) {
            return categoryItems.get(itemIndex);
        }
        return null;
    }

    // Check if shop data is loaded
    public static boolean isLoaded() {
        // Loaded means at least one item arrived. An update with categories but no items still
        // reads as not loaded.
        return !shopItems.isEmpty();
    }

    // Create ItemStack for rendering purposes (same as createItemStack, without exception handling)
    public static class_1799 createItemStackForRendering(ShopItemData itemData) {
        // Unlike createItemStack, exceptions from parsing itemId reach the caller.
        class_2960 itemIdentifier = class_2960.method_60654(itemData.itemId());
        class_1792 item = class_7923.field_41178.method_10223(itemIdentifier);

        if (item == null) {
            return class_1799.field_8037;
        }

        // Create base stack
        class_1799 stack = new class_1799(item);

        // Apply custom name
        if (itemData.customName() != null && !itemData.customName().isEmpty()) {
            stack.method_57379(class_9334.field_49631, class_2561.method_43470(itemData.customName()));
        }

        // Apply custom model data
        if (itemData.customModelData() != null) {
            stack.method_57379(class_9334.field_49637, new class_9280(itemData.customModelData()));
        }

        return stack;
    }

    // Get shop item by slot position for the current category and page
    public static ShopItemData getShopItemBySlot(int categoryIndex, int page, int slotIndex) {
        if (categoryIndex < 0 || categoryIndex >= categories.size()) {
            return null;
        }

        String category = categories.get(categoryIndex);
        List<ShopItemData> categoryItems = itemsByCategory.get(category);

        if (categoryItems == null || categoryItems.isEmpty()) {
            return null;
        }

        // Calculate item index within the category based on page and slot
        int itemsPerPage = 45;
        // Pages hold 45 slots each, so page 2, slot 3 maps to item 93. Negative results and
        // results past the end of the list return null.
        int itemIndex = (page * itemsPerPage) + slotIndex;
        
        if (itemIndex >= 0 && itemIndex < categoryItems.size()) {
            return categoryItems.get(itemIndex);
        }

        return null;
    }

    // Get buy price for slot item (0 if there is no item in the slot)
    public static int getSlotBuyPrice(int categoryIndex, int page, int slotIndex) {
        ShopItemData item = getShopItemBySlot(categoryIndex, page, slotIndex);
        // 0 marks an empty slot, so an item priced at 0 looks the same as no item.
        return item != null ? item.buyPrice() : 0;
    }

    // Get sell price for slot item (0 if there is no item in the slot)
    public static int getSlotSellPrice(int categoryIndex, int page, int slotIndex) {
        ShopItemData item = getShopItemBySlot(categoryIndex, page, slotIndex);
        return item != null ? item.sellPrice() : 0;
    }
}
