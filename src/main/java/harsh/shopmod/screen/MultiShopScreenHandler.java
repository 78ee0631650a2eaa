package harsh.shopmod.screen;

import harsh.shopmod.Shopmod;
import harsh.shopmod.config.MultiShopConfig;
import harsh.shopmod.config.ShopConfig;
import harsh.shopmod.data.PlayerData;
import harsh.shopmod.network.MultiShopNetworkHandler;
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
 * Enhanced screen handler for multiple separate shops using MultiShopConfig
 */
public class MultiShopScreenHandler extends class_1703 {
    private final class_1657 player;
    private final class_1263 shopInventory;
    private final String shopName;
    private String currencyKey;
    private final List<MultiShopConfig.ShopItem> allShopItems = new ArrayList<>();
    
    // Static list to track all open MultiShopScreenHandler instances
    private static final List<MultiShopScreenHandler> openHandlers = new CopyOnWriteArrayList<>();
    
    public MultiShopScreenHandler(int syncId, class_1661 playerInventory, String shopName) {
        // The 45-slot inventory matches the 5 by 9 shop grid built in the main constructor.
        this(syncId, playerInventory, new class_1277(45), shopName);
    }
    
    public MultiShopScreenHandler(int syncId, class_1661 playerInventory, class_1263 shopInventory, String shopName) {
        super(Shopmod.MULTI_SHOP_SCREEN_HANDLER_TYPE, syncId);
        this.player = playerInventory.field_7546;
        this.shopInventory = shopInventory;
        this.shopName = shopName;
        // This may be null when the shop has no configured currency, and getCurrencyKey falls back
        // in that case.
        this.currencyKey = MultiShopConfig.getCurrencyKey(shopName);
        
        // Add shop slots (45 slots for shop items)
        for (int row = 0; row < 5; ++row) {
            for (int col = 0; col < 9; ++col) {
                // Handler slots 0-44 are the shop grid, with slot index equal to inventory index.
                // For example, row 1, col 2 is slot 11 at x 83, y 60.
                this.method_7621(new MultiShopSlot(shopInventory, col + row * 9, 47 + col * 18, 42 + row * 18));
            }
        }
        
        // Add player inventory slots
        for (int row = 0; row < 3; ++row) {
            for (int col = 0; col < 9; ++col) {
                // Handler slots 45-71 map to player inventory indexes 9-35.
                this.method_7621(new class_1735(playerInventory, col + row * 9 + 9, 48 + col * 18, 146 + row * 18));
            }
        }
        
        // Add hotbar slots
        for (int col = 0; col < 9; ++col) {
            // Handler slots 72-80 map to hotbar indexes 0-8.
            this.method_7621(new class_1735(playerInventory, col, 48 + col * 18, 204));
        }
        
        // Load shop items from MultiShopConfig
        Map<String, MultiShopConfig.ShopItem> shopItems = MultiShopConfig.getShopItems(shopName);
        // A null or empty map leaves the list empty, so every shop slot shows nothing.
        if (shopItems != null && !shopItems.isEmpty()) {
            allShopItems.clear();
            allShopItems.addAll(shopItems.values());
           
        } else {
            Shopmod.LOGGER.warn("No items loaded for multi-shop '{}' - shop may not exist", shopName);
        }
        
        updateShopInventory();
        
        // Always send player coins and transaction history when screen opens
        if (!this.player.method_37908().method_8608()) {
            // This runs only on the server side, where the casts to the server player type hold.
            ShopNetworkHandler.syncPlayerCoinsForCurrency((class_3222) this.player, this.currencyKey);
            
            // Send transaction history for this player
            ShopNetworkHandler.syncPlayerTransactions((class_3222) this.player);
            
            // Send multi-shop data specifically for multi-shops
            MultiShopNetworkHandler.sendMultiShopData((class_3222) this.player, shopName);
        }
        
        // Register this handler so it can be reloaded when shops are updated
        openHandlers.add(this);
    }
    
    /**
     * Slot i always shows allShopItems item i, which getShopItemFromSlot relies on. Items past
     * index 44 are never shown, and a null stack leaves its slot empty.
     */
    private void updateShopInventory() {
        // Clear existing items
        for (int i = 0; i < shopInventory.method_5439(); i++) {
            shopInventory.method_5447(i, class_1799.field_8037);
        }
        
        // Add all shop items
        for (int i = 0; i < Math.min(allShopItems.size(), 45); i++) {
            MultiShopConfig.ShopItem shopItem = allShopItems.get(i);
            class_1799 itemStack = shopItem.createItemStack();
            if (itemStack != null) {
                shopInventory.method_5447(i, itemStack);
            }
        }
    }
    
    /**
     * Reload shop items from config (server side only)
     */
    public void reloadShopItems() {
        // Returns on the client, so the static reload changes only server-side handlers.
        if (player.method_37908().field_9236) return;
        
        // Reload from config
        Map<String, MultiShopConfig.ShopItem> shopItems = MultiShopConfig.getShopItems(shopName);
        // A null map keeps the current items, while an empty map clears them.
        if (shopItems != null) {
            allShopItems.clear();
            allShopItems.addAll(shopItems.values());
        }
        
        // Force refresh the display
        refreshShopDisplay();
    }
    
    /**
     * Refresh the shop display
     */
    public void refreshClientShopDisplay() {
        refreshShopDisplay();
    }
    
    /**
     * Replace the shop items and update the display
     */
    public void updateShopItems(List<MultiShopConfig.ShopItem> newItems) {
       
        // Clear existing items
        allShopItems.clear();
        allShopItems.addAll(newItems);
        
        // Update the inventory display
        updateShopInventory();
    }
    
    /**
     * Force refresh the shop display
     */
    public void refreshShopDisplay() {
     
        updateShopInventory();
   
    }
    
    /**
     * Convert MultiShopConfig.ShopItem to ShopConfig.ShopItem for compatibility
     */
    private ShopConfig.ShopItem convertToShopItem(MultiShopConfig.ShopItem multiShopItem) {
        // Only the fields passed here plus custom data and buy command carry over. The list
        // argument always starts empty.
        ShopConfig.ShopItem converted = new ShopConfig.ShopItem(
            multiShopItem.getItemId(),
            multiShopItem.getBuyPrice(),
            multiShopItem.getSellPrice(),
            new ArrayList<>(),
            multiShopItem.getCustomName(),
            multiShopItem.getCustomModelData()
        );
        
        // Copy over the custom data and commands
        converted.setCustomData(multiShopItem.getCustomData());
        converted.setBuyCommand(multiShopItem.getBuyCommand());
        
        return converted;
    }
    
    @Override
    public class_1799 method_7601(class_1657 player, int slot) {
        return class_1799.field_8037;
    }
    
    @Override
    public boolean method_7597(class_1657 player) {
        return true;
    }
    
    @Override
    public void method_7595(class_1657 player) {
        // Removing the handler keeps the static reload and refresh loops from touching closed
        // screens.
        super.method_7595(player);
        
        // Remove this handler from the tracking list
        openHandlers.remove(this);
    }
    
    @Override
    public void method_7593(int slotIndex, int button, class_1713 actionType, class_1657 player) {
        // Clicks on shop slots 0-44 never reach the default handling, so display stacks cannot be
        // picked up or swapped. All other slots go to super.
        if (slotIndex >= 0 && slotIndex < 45) {
            // This is a shop slot
            this.method_7611(slotIndex);
            if (slotIndex >= 0 && slotIndex < 45) {
                // Handle click on shop slot
                this.handleShopItemClick(player, slotIndex, button);
                return; // Don't call super.method_7593()
            }
        }
        super.method_7593(slotIndex, button, actionType, player);
    }
    
    /**
     * Handle a click on a shop slot
     */
    public void handleShopItemClick(class_1657 player, int slotIndex, int button) {
        // Get the itemstack from shop inventory
        class_1799 stack = shopInventory.method_5438(slotIndex);
        
        // If no stack, don't proceed
        if (stack.method_7960()) {
            return;
        }
        
        MultiShopConfig.ShopItem shopItem = getShopItemFromSlot(slotIndex);
        if (shopItem == null) {
            Shopmod.LOGGER.error("Invalid shop item for slot " + slotIndex);
            return;
        }
    }
    
    /**
     * Handle shop item click using index (slot index is same as item index since both start at 0)
     */
    private void handleShopItemClick(int itemIndex, int button, class_1657 player) {
        // The default quantity is 1.
        handleShopItemClick(itemIndex, button, 1, player);
    }
    
    /**
     * Handle shop item click by item index
     */
    public void handleShopItemClick(int itemIndex, int button, int quantity, class_1657 player) {
        // The list index equals the slot index because updateShopInventory fills slots in list
        // order.
        if (itemIndex < 0 || itemIndex >= allShopItems.size()) {
            Shopmod.LOGGER.error("Invalid item index: " + itemIndex);
            return;
        }
        
        MultiShopConfig.ShopItem shopItem = allShopItems.get(itemIndex);
        if (shopItem == null) {
            Shopmod.LOGGER.error("Shop item is null for index " + itemIndex);
            return;
        }
        
        // Convert to ShopConfig.ShopItem for compatibility
        ShopConfig.ShopItem compatShopItem = convertToShopItem(shopItem);
        
        // Only buttons 0 and 1 act here. The currency key is passed as stored and may be null.
        if (button == 0) {
            // Left click = buy
            InventoryTransactionService.buyItem(player, compatShopItem, quantity, null, currencyKey);
        } else if (button == 1) {
            // Right click = sell
            InventoryTransactionService.sellItem(player, compatShopItem, quantity, null, currencyKey);
        }
    }
    
    public MultiShopConfig.ShopItem getShopItem(int index) {
        if (index >= 0 && index < allShopItems.size()) {
            return allShopItems.get(index);
        }
        return null;
    }
    
    public MultiShopConfig.ShopItem getShopItemFromSlot(int slotIndex) {
        // Returns null for non-shop slots and for shop slots past the end of the item list.
        if (slotIndex < 0 || slotIndex >= 45) {
            return null;
        }
        
        // Get shop item directly from the loaded items list
        if (slotIndex >= 0 && slotIndex < allShopItems.size()) {
            return allShopItems.get(slotIndex);
        }
        
        return null;
    }
    
    public void handleShopTransaction(class_1657 player, int slotIndex, int button, int quantity) {
        MultiShopConfig.ShopItem shopItem = getShopItemFromSlot(slotIndex);
        if (shopItem == null) {
            Shopmod.LOGGER.error("Invalid shop item for slot " + slotIndex);
            player.method_7353(class_2561.method_43470("Error: This item is not available for purchase.")
                .method_27692(class_124.field_1061), false);
            return;
        }
        
        // Convert to ShopConfig.ShopItem for compatibility
        ShopConfig.ShopItem compatShopItem = convertToShopItem(shopItem);
        
        // Any non-zero button sells. The currency key is passed as stored and may be null.
        if (button == 0) {
            // Left click = buy
            InventoryTransactionService.buyItem(player, compatShopItem, quantity, null, currencyKey);
        } else {
            // Any other button = sell
            InventoryTransactionService.sellItem(player, compatShopItem, quantity, null, currencyKey);
        }
    }
    
    public String getCurrencyKey() {
        // The fallback applies only to this getter, and the field itself stays null.
        return currencyKey != null ? currencyKey : "impactor:dollars";
    }
    
    public void setCurrencyKey(String currencyKey) {
        this.currencyKey = currencyKey;
    }
    
    /**
     * Get the buy price for an item in the specified slot
     */
    public int getItemBuyPrice(int slotIndex) {
        MultiShopConfig.ShopItem shopItem = getShopItemFromSlot(slotIndex);
        // Returns 0 for an empty slot.
        return shopItem != null ? shopItem.getBuyPrice() : 0;
    }
    
    /**
     * Get the sell price for an item in the specified slot
     */
    public int getItemSellPrice(int slotIndex) {
        MultiShopConfig.ShopItem shopItem = getShopItemFromSlot(slotIndex);
        // Returns 0 for an empty slot.
        return shopItem != null ? shopItem.getSellPrice() : 0;
    }
    
    /**
     * Get the number of shop items
     */
    public int getShopItemsSize() {
        return allShopItems.size();
    }
    
    /**
     * Get the current coin amount for the player
     */
    public int getPlayerCoinAmount() {
        if (player != null) {
            // Reads the player's single stored currency value, which is not keyed by this shop's
            // currencyKey.
            PlayerData.PlayerShopData playerData = PlayerData.getPlayerData(player);
            return playerData.getCurrency();
        }
        return 0;
    }
    
    public class_1263 getShopInventory() {
        return shopInventory;
    }
    
    public List<MultiShopConfig.ShopItem> getAllShopItems() {
        return allShopItems;
    }

    public String getShopName() {
        return shopName;
    }
    
    /**
     * Check if player has enough inventory space to receive the item
     */
    private boolean hasEnoughInventorySpace(class_1799 itemToAdd) {
        // Create a copy of the player's inventory to simulate adding the item
        class_1661 testInventory = new class_1661(null);
        
        // Copy player's current inventory contents
        for (int i = 0; i < player.method_31548().method_5439(); i++) {
            // Copies are placed into a detached inventory so the trial insert leaves the player's
            // real stacks unchanged.
            class_1799 stack = player.method_31548().method_5438(i);
            if (!stack.method_7960()) {
                testInventory.method_5447(i, stack.method_7972());
            }
        }
        
        // Try to add the item to the test inventory
        return testInventory.method_7394(itemToAdd.method_7972());
    }
    
    /**
     * Custom slot class for shop displays
     */
    private class MultiShopSlot extends class_1735 {
        public MultiShopSlot(class_1263 inventory, int index, int x, int y) {
            super(inventory, index, x, y);
        }
        
        @Override
        public boolean method_7680(class_1799 stack) {
            // Players cannot insert items directly into shop displays
            return false;
        }
        
        @Override
        public boolean method_7674(class_1657 playerEntity) {
            // Players cannot take items directly from shop displays
            return false;
        }
    }
    
    /**
     * Static method to reload all open multi-shop handlers
     */
    public static void reloadAllMultiShopHandlers() {
        // Handlers are added in the constructor on both sides, but reloadShopItems skips client
        // ones.
        for (MultiShopScreenHandler handler : openHandlers) {
            handler.reloadShopItems();
        }
    }
    
    /**
     * Static method to refresh all open multi-shop handlers
     */
    public static void refreshAllMultiShopHandlers() {
        for (MultiShopScreenHandler handler : openHandlers) {
            handler.refreshShopDisplay();
        }
    }
    
    /**
     * Get all open multi-shop handlers
     */
    public static List<MultiShopScreenHandler> getOpenHandlers() {
        // Returns the live shared list, so changes made by callers affect which handlers get
        // reloaded.
        return openHandlers;
    }
    
    /**
     * Get the player associated with this screen handler
     */
    public class_1657 getPlayer() {
        return player;
    }
    
    /**
     * Force reload all shop data for this handler
     */
    public void forceReloadShopData() {
        // Reload from config
        try {
            // Unlike reloadShopItems, an empty or null result keeps the current items. Any
            // exception also leaves them unchanged.
            Map<String, MultiShopConfig.ShopItem> freshShopItems = MultiShopConfig.getShopItems(shopName);
            if (freshShopItems != null && !freshShopItems.isEmpty()) {
                allShopItems.clear();
                allShopItems.addAll(freshShopItems.values());
                
                // Force refresh the display
                refreshShopDisplay();
            }
        } catch (Exception e) {
            Shopmod.LOGGER.error("Failed to reload multi-shop '{}'", shopName, e);
        }
    }
}
