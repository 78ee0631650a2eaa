package harsh.shopmod.screen;

import harsh.shopmod.Shopmod;
import harsh.shopmod.config.ShopConfig;
import harsh.shopmod.data.PlayerData;
import harsh.shopmod.network.ShopNetworkHandler;
import harsh.shopmod.service.InventoryTransactionService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.class_124;
import net.minecraft.class_1263;
import net.minecraft.class_1277;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1713;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

/**
 * Menu of 45 display-only shop slots (handler ids 0-44) followed by the player's 27 main slots
 * (45-71) and 9 hotbar slots (72-80); the click handling relies on shop slots being the first 45.
 */
public class ShopScreenHandler extends class_1703 {
    private final class_1657 player;
    private final class_1263 shopInventory;
    private int currentPage = 0;
    private final int ITEMS_PER_PAGE = 45;  // Exactly 45 items per page
    private final List<ShopConfig.ShopItem> allShopItems = new ArrayList<>();
    private List<ShopConfig.ShopItem> filteredShopItems = new ArrayList<>();
    private int selectedCategory = 0;
    private String[] categories = {"Blocks", "Medicine", "Crops", "Pokeballs", "Food"};

    // Track all open shop handlers for server-side reloading
    private static final List<ShopScreenHandler> openHandlers = new CopyOnWriteArrayList<>();
    
    public ShopScreenHandler(int syncId, class_1661 playerInventory) {
        // The inventory must hold at least 45 stacks, one for each shop slot the constructor adds.
        this(syncId, playerInventory, new class_1277(45), 0);
    }

    public ShopScreenHandler(int syncId, class_1661 playerInventory, class_1263 shopInventory) {
        this(syncId, playerInventory, shopInventory, 0);
    }

    private ShopScreenHandler(int syncId, class_1661 playerInventory, class_1263 shopInventory, int selectedCategory) {
        super(Shopmod.SHOP_SCREEN_HANDLER_TYPE, syncId);
        this.player = playerInventory.field_7546;
        this.shopInventory = shopInventory;
        this.selectedCategory = selectedCategory;
        
        // Shop inventory slots (9x5 layout)
        for (int y = 0; y < 5; y++) {
            for (int x = 0; x < 9; x++) {
                // x + y * 9 runs 0..44, so a handler slot id below 45 is also the index into
                // shopInventory.
                this.method_7621(new ShopSlot(shopInventory, x + y * 9, 47 + x * 18, 62 + y * 18));
            }
        }
        
        // Player inventory
        for (int y = 0; y < 3; y++) {
            for (int x = 0; x < 9; x++) {
                // The +9 skips the player inventory's first nine indices, which the hotbar loop
                // adds separately.
                this.method_7621(new class_1735(playerInventory, x + y * 9 + 9, 48 + x * 18, 166 + y * 18));
            }
        }
        
        // Player hotbar
        for (int x = 0; x < 9; x++) {
            this.method_7621(new class_1735(playerInventory, x, 48 + x * 18, 224));
        }

        // Initialize with all shop items
        Map<String, ShopConfig.ShopItem> items = ShopConfig.getShopItems();
        
        // If items is null or empty, force a reload
        if (items == null || items.isEmpty()) {
            // Reloads only once; if the map is still empty, the error below is logged and the shop
            // opens with no items.
            ShopConfig.init();
            items = ShopConfig.getShopItems();
        }
        
        // Clear existing items and add from the config
        allShopItems.clear();
        if (items != null && !items.isEmpty()) {
            allShopItems.addAll(items.values());
        } else {
            Shopmod.LOGGER.error("Failed to load shop items - config may be corrupted");
        }
        
        // Initialize category selection
        filterItemsByCategory(selectedCategory);
        
        // Initialize the shop inventory with items
        updateShopInventory();
        
        // Sync data for server-side players
        if (this.player instanceof class_3222) {
            // Only the server-side handler pushes coins, transactions and shop data; the client
            // instance skips this.
            class_3222 serverPlayer = (class_3222) this.player;
            ShopNetworkHandler.syncPlayerCoins(serverPlayer);
            ShopNetworkHandler.syncPlayerTransactions(serverPlayer);
            // The categories sent to the client become this handler's, so a category index means
            // the same on both sides.
            updateCategories(ShopNetworkHandler.sendShopData(serverPlayer));
            setSelectedCategory(selectedCategory);
        }
        
        // Track this handler for reloading
        openHandlers.add(this);
    }

    private void updateShopInventory() {
        // Clear existing items
        for (int i = 0; i < shopInventory.method_5439(); i++) {
            // Clear first so stacks from a previous page or category don't stay in slots the new
            // page leaves unused.
            shopInventory.method_5447(i, class_1799.field_8037);
        }
        
        // Calculate start and end indices based on current page
        int startIndex = currentPage * ITEMS_PER_PAGE;
        // Example: page 1 with 50 filtered items gives start 45 and end 50, filling slots 0-4 and
        // leaving 5-44 empty.
        int endIndex = Math.min(startIndex + ITEMS_PER_PAGE, filteredShopItems.size());
        
        // Fill the shop inventory with items for the current page
        for (int i = startIndex; i < endIndex; i++) {
            int slotIndex = i - startIndex;
            ShopConfig.ShopItem shopItem = filteredShopItems.get(i);
            class_1799 stack = shopItem.createItemStack();
            // A null stack leaves the slot empty, but the item still takes that position, and a
            // click on the empty slot is ignored.
            if (stack != null) {
                shopInventory.method_5447(slotIndex, stack);
            }
        }
    }
    
    /**
     * Filter shop items by category
     */
    private void filterItemsByCategory(int categoryIndex) {
        // Every refilter also sends currentPage back to 0, so reloads and item updates return to
        // the first page.
        filteredShopItems.clear();
        
        // categoryIndex must be within the current categories array.
        String categoryName = categories[categoryIndex];
        
        for (ShopConfig.ShopItem item : allShopItems) {
            List<String> itemCategories = item.getCategories();
            
            // Check if the item belongs to the selected category
            if (itemCategories != null && itemCategories.contains(categoryName)) {
                filteredShopItems.add(item);
            }
        }
        
        // If no items matched "Misc", include items that have no categories
        if (filteredShopItems.isEmpty() && categoryName.equals("Misc")) {
            // Applies only when the categories include "Misc", which the default list doesn't;
            // updateCategories can supply it.
            for (ShopConfig.ShopItem item : allShopItems) {
                if (item.getCategories() == null || item.getCategories().isEmpty()) {
                    filteredShopItems.add(item);
                }
            }
        }
        
        // If it's still empty, just show all items
        if (filteredShopItems.isEmpty()) {
            // A category with no matches shows every item, so the filtered list is empty only when
            // allShopItems is.
            filteredShopItems.addAll(allShopItems);
        }
        
        // Reset page when changing category
        currentPage = 0;
    }
    
    /**
     * Set the selected category
     */
    public void setSelectedCategory(int categoryIndex) {
        // Out-of-range indices are ignored and leave the current selection and page unchanged.
        if (categoryIndex >= 0 && categoryIndex < categories.length) {
            this.selectedCategory = categoryIndex;
            filterItemsByCategory(categoryIndex);
            updateShopInventory();
        }
    }

    // This should be run on the server side only
    public void reloadShopItems() {
        // Skip on client
        if (player.method_37908().field_9236) return;

        // Unlike the constructor, this doesn't re-run ShopConfig.init() when the map is empty.
        Map<String, ShopConfig.ShopItem> items = ShopConfig.getShopItems();
        allShopItems.clear();
        allShopItems.addAll(items.values());
        
        // Refilter based on current category
        filterItemsByCategory(selectedCategory);
        
        // Make sure we refresh the actual display
        refreshShopDisplay();
    }
    
    // Refreshes the view on the client
    public void refreshClientShopDisplay() {
        refreshShopDisplay();
    }
    
    public void updateShopItems(List<ShopConfig.ShopItem> items) {
        allShopItems.clear();
        allShopItems.addAll(items);
        
        // Reset category selection if it's out of bounds
        if (selectedCategory >= categories.length) {
            // Only the upper bound is checked, since the new categories may be shorter than the
            // old ones.
            selectedCategory = 0;
        }
        
        // Apply the current category filter
        filterItemsByCategory(selectedCategory);
        
        updateShopInventory();
    }
    
    /**
     * Update shop items with categories
     */
    public void updateShopItems(List<ShopConfig.ShopItem> items, List<String> categories) {
        // First update the categories
        updateCategories(categories);
        
        // Then update the shop items
        updateShopItems(items);
    }
    
    /**
     * Update the categories for this shop
     */
    public void updateCategories(List<String> newCategories) {
        // A null or empty list keeps the previous categories; selectedCategory is not adjusted
        // here.
        if (newCategories != null && !newCategories.isEmpty()) {
            // Convert List<String> to String[] for the field
            categories = newCategories.toArray(new String[0]);
        }
    }
    
    public void refreshShopDisplay() {
        updateShopInventory();
    }
    
    @Override
    public class_1799 method_7601(class_1657 player, int slot) {
        // Shift-clicking does nothing
        return class_1799.field_8037;
    }

    @Override
    public boolean method_7597(class_1657 player) {
        // The menu stays usable with no distance or other condition.
        return true;
    }
    
    @Override
    public void method_7595(class_1657 player) {
        // This is the only place a handler leaves the static list; a handler that never closes
        // stays in it.
        super.method_7595(player);
        
        // Remove this handler from the tracked list when closed
        openHandlers.remove(this);
    }
    
    @Override
    public void method_7593(int slotId, int button, class_1713 actionType, class_1657 player) {
        if (slotId >= 0 && slotId < 45) { // 45 shop slots
            this.method_7611(slotId);
        }
        
        // Handle shop slots (first 45 slots)
        if (slotId >= 0 && slotId < 45) { // 45 shop slots
            // Shop slots return before the base click handling, so their stacks are never picked
            // up or moved.
            handleShopItemClick(player, slotId, button);
            
            // Completely prevent the default behavior for shop slots
            return;
        }
        
        // For player inventory slots, just pass through to default behavior
        super.method_7593(slotId, button, actionType, player);
    }
    
    /**
     * Handle shop item click with a player
     */
    public void handleShopItemClick(class_1657 player, int slotId, int button) {
        // Get the item in the clicked slot
        class_1799 slotStack = shopInventory.method_5438(slotId);
        if (slotStack.method_7960()) return;
        
        // Store the current category selection before any updates
        int currentCategoryToPreserve = selectedCategory;
        
        // Get the shop item from the slot
        ShopConfig.ShopItem shopItem = this.getShopItemFromSlot(slotId);
        if (shopItem == null) {
            Shopmod.LOGGER.error("Invalid shop item for slot " + slotId);
            return;
        }

        // Restore the category selection if it was changed
        if (selectedCategory != currentCategoryToPreserve) {
            setSelectedCategory(currentCategoryToPreserve);
        }
    }
    
    /**
     * Handle a shop item click with a quantity of 1
     */
    private void handleShopItemClick(int itemIndex, int button, class_1657 player) {
        // Default to quantity of 1
        handleShopItemClick(itemIndex, button, 1, player);
    }
    
    /**
     * Handle the click on a shop item with explicit quantity
     */
    public void handleShopItemClick(int itemIndex, int button, int quantity, class_1657 player) {
        // Here itemIndex indexes the whole filtered list, not a slot on the current page.
        if (quantity <= 0) {
            Shopmod.LOGGER.error("Invalid quantity: " + quantity);
            return;
        }
        
        // Find the item in our filtered list
        if (itemIndex >= 0 && itemIndex < filteredShopItems.size()) {
            ShopConfig.ShopItem shopItem = filteredShopItems.get(itemIndex);
            if (shopItem == null) {
                Shopmod.LOGGER.error("Shop item is null for index " + itemIndex);
                return;
            }
            
            // Handle buy/sell logic
            if (button == 0) { // Left click (buy)
                InventoryTransactionService.buyItem(player, shopItem, quantity, this);
            } else if (button == 1) { // Right click (sell)
                InventoryTransactionService.sellItem(player, shopItem, quantity, this);
            }
        } else {
            Shopmod.LOGGER.error("Invalid item index: " + itemIndex);
        }
    }
    
    /**
     * Get the shop item for a slot on the current page of the filtered list
     */
    public ShopConfig.ShopItem getShopItem(int slotId) {
        // Calculate the index in the filtered list based on the current page
        // Example: page 2, slot 3 gives index 2 * 45 + 3 = 93.
        int itemIndex = currentPage * ITEMS_PER_PAGE + slotId;
        
        if (itemIndex < filteredShopItems.size()) {
            return filteredShopItems.get(itemIndex);
        }
        
        return null;
    }
    
    public ShopConfig.ShopItem getShopItemFromSlot(int slotIndex) {
        // Rejects handler ids for player slots, which also map past the shop inventory.
        if (slotIndex < 0 || slotIndex >= 45) { // 45 shop slots
            return null;
        }
        
        // Example: page 1, slot 10 gives index 55; an index past the filtered list returns null.
        int itemIndex = currentPage * ITEMS_PER_PAGE + slotIndex;
        if (itemIndex < 0 || itemIndex >= filteredShopItems.size()) {
            return null;
        }
        
        return filteredShopItems.get(itemIndex);
    }
    
    // This method should be called on the server when processing a packet
    public void handleShopTransaction(class_1657 player, int slotIndex, int button, int quantity) {
        if (quantity <= 0) {
            Shopmod.LOGGER.error("Invalid quantity " + quantity + " for slot " + slotIndex);
            player.method_7353(class_2561.method_43470("Error: Invalid quantity.").method_27692(class_124.field_1061), false);
            return;
        }
        
        // Store the current category selection before any updates
        int currentCategoryToPreserve = selectedCategory;
        
        // Get the shop item from the slot
        ShopConfig.ShopItem shopItem = this.getShopItemFromSlot(slotIndex);
        if (shopItem == null) {
            Shopmod.LOGGER.error("Invalid shop item for slot " + slotIndex);
            player.method_7353(class_2561.method_43470("Error: This item is not available for purchase.").method_27692(class_124.field_1061), false);
            return;
        }
        
        // Handle buy/sell logic
        if (button == 0) { // Left click (buy)
            InventoryTransactionService.buyItem(player, shopItem, quantity, this);
        } else { // Any other button (sell)
            InventoryTransactionService.sellItem(player, shopItem, quantity, this);
        }

        // Restore the category selection if it was changed
        if (selectedCategory != currentCategoryToPreserve) {
            setSelectedCategory(currentCategoryToPreserve);
        }
    }
    
    public int getItemBuyPrice(int slotIndex) {
        ShopConfig.ShopItem item = this.getShopItemFromSlot(slotIndex);
        // A slot with no item reports a price of 0.
        return item != null ? item.getBuyPrice() : 0;
    }
    
    public int getItemSellPrice(int slotIndex) {
        ShopConfig.ShopItem item = this.getShopItemFromSlot(slotIndex);
        return item != null ? item.getSellPrice() : 0;
    }

    // Getters for page navigation
    public int getCurrentPage() {
        return currentPage;
    }

    // Getter for shop items size - use filtered size for UI
    public int getShopItemsSize() {
        return filteredShopItems.size();
    }

    // Getter for items per page
    public int getItemsPerPage() {
        return ITEMS_PER_PAGE;  // 45 items per page
    }

    /**
     * Helper method to check if the player has enough inventory space to buy an item
     */
    private boolean hasEnoughInventorySpace(class_1799 stack) {
        // Create a copy of the player's inventory to simulate
        class_1661 inventoryCopy = new class_1661(null);
        for (int i = 0; i < player.method_31548().method_5439(); i++) {
            class_1799 existingStack = player.method_31548().method_5438(i);
            if (!existingStack.method_7960()) {
                inventoryCopy.method_5447(i, existingStack.method_7972());
            }
        }
        
        // Try to add the item to the copy inventory
        return inventoryCopy.method_7394(stack.method_7972());
    }

    public class_1657 getPlayer() {
        return player;
    }

    /**
     * Display slot: items can't be placed into it or taken out of it.
     */
    private class ShopSlot extends class_1735 {
        public ShopSlot(class_1263 inventory, int index, int x, int y) {
            super(inventory, index, x, y);
        }

        @Override
        public boolean method_7680(class_1799 stack) {
            return false; // Prevent inserting items into shop slots
        }

        @Override
        public boolean method_7674(class_1657 playerEntity) {
            return false; // Prevent taking items from shop slots
        }
    }
    
    /**
     * Get the player's coin amount
     * @return The player's coin amount
     */
    public int getPlayerCoinAmount() {
        if (player != null) {
            // The coin amount comes from PlayerData for this handler's player, not from a synced
            // value.
            PlayerData.PlayerShopData data = PlayerData.getPlayerData(player);
            return data.getCurrency();
        }
        return 0;
    }

    // Getter for the shop inventory
    public class_1263 getShopInventory() {
        return shopInventory;
    }

    /**
     * Get the categories available in this shop
     */
    public String[] getCategories() {
        // This returns the live array; callers see later updateCategories replacements only if
        // they call again.
        return categories;
    }
    
    // Reload the items of all open shop handlers
    public static void reloadAllShopHandlers() {
        for (ShopScreenHandler handler : openHandlers) {
            // Client-side handlers return early in reloadShopItems, so only server handlers are
            // reloaded.
            handler.reloadShopItems();
        }
    }
    
    // Refresh all open shop handler displays
    public static void refreshAllShopHandlers() {
        for (ShopScreenHandler handler : openHandlers) {
            handler.refreshShopDisplay();
        }
    }
    
    // Get the list of all open handlers
    public static List<ShopScreenHandler> getOpenHandlers() {
        // This returns the backing list itself; closing a handler while iterating it changes it.
        return openHandlers;
    }
}
