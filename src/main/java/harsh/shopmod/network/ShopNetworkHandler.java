/*
 * Registers the main shop's payload types and receivers, and sends shop data and coin balances to
 * players. Buy and sell packets are queued onto the server thread and go through handleShopAction,
 * which resolves the slot against the player's open ShopScreenHandler and calls
 * InventoryTransactionService. Transaction packets must instead match the open handler's sync id;
 * they set its category and then call handleShopItemClick. sendShopData sends every configured
 * item with a category list that puts a fixed preference first and sorts the rest alphabetically.
 * Coin syncs read a balance from ShopEconomyCompat and send it as a bare amount.
 */
package harsh.shopmod.network;

import harsh.shopmod.Shopmod;
import harsh.shopmod.api.ShopEconomyCompat;
import harsh.shopmod.config.ShopConfig;
import harsh.shopmod.screen.ShopScreenHandler;
import harsh.shopmod.service.InventoryTransactionService;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * Network handler for shop-related packets
 */
public class ShopNetworkHandler {
    
    // Network IDs
    public static final class_2960 SHOP_BUY_ID_RAW = class_2960.method_60655("shopmod", "shop_buy");
    public static final class_2960 SHOP_SELL_ID_RAW = class_2960.method_60655("shopmod", "shop_sell");
    public static final class_2960 SHOP_TRANSACTION_ID_RAW = class_2960.method_60655("shopmod", "shop_transaction");
    public static final class_2960 SYNC_COINS_ID_RAW = class_2960.method_60655("shopmod", "sync_coins");
    public static final class_2960 SHOP_DATA_ID_RAW = class_2960.method_60655("shopmod", "shop_data");
    
    /**
     * Register all network handlers
     */
    public static void registerNetworkHandlers() {
        // Types first, then receivers, so every id handled below already has a codec registered.
        registerPayloadTypes();
        registerReceivers();
    }
    
    /**
     * Register payload types
     */
    private static void registerPayloadTypes() {
        // Register S2C payloads
        PayloadTypeRegistry.playS2C().register(ShopBuyPayload.ID, ShopBuyPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(ShopSellPayload.ID, ShopSellPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(ShopTransactionPayload.ID, ShopTransactionPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(SyncCoinsPayload.ID, SyncCoinsPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(ShopDataPayload.ID, ShopDataPayload.CODEC);
        
        // Register C2S payloads
        PayloadTypeRegistry.playC2S().register(ShopBuyPayload.ID, ShopBuyPayload.CODEC);
        // The buy, sell and transaction payloads also have server-to-client registrations above,
        // and the same codec serves each direction.
        PayloadTypeRegistry.playC2S().register(ShopSellPayload.ID, ShopSellPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(ShopTransactionPayload.ID, ShopTransactionPayload.CODEC);
    }
    
    /**
     * Register client-to-server packet receivers
     */
    private static void registerReceivers() {
        // Handle buy packets from clients
        ServerPlayNetworking.registerGlobalReceiver(ShopBuyPayload.ID, (payload, context) -> {
            // The player is captured on the network thread, and the action runs later on the
            // server thread, so the screen handler and inventory are only touched there.
            class_3222 player = context.player();
            context.server().execute(() -> {
                handleShopAction(player, payload.slotId(), payload.quantity(), true);
            });
        });
        
        // Handle sell packets from clients
        ServerPlayNetworking.registerGlobalReceiver(ShopSellPayload.ID, (payload, context) -> {
            class_3222 player = context.player();
            context.server().execute(() -> {
                handleShopAction(player, payload.slotId(), payload.quantity(), false);
            });
        });
        
        // Unlike buy and sell, this path requires the packet's sync id to equal the open
        // handler's; a stale packet from a closed or replaced screen is dropped.
        ServerPlayNetworking.registerGlobalReceiver(ShopTransactionPayload.ID, (payload, context) -> {
            class_3222 player = context.player();
            // The category is applied before the transaction. slotId is the item's index in that
            // category (the client's page times 45, plus the slot), so it resolves against the
            // category and page the client was showing.
            context.server().execute(() -> {
                // Verify the player has the correct screen handler
                if (player.field_7512 instanceof ShopScreenHandler && 
                    player.field_7512.field_7763 == payload.syncId()) {
                    
                    // Cast to ShopScreenHandler to access its methods
                    ShopScreenHandler shopHandler = (ShopScreenHandler) player.field_7512;
                    
                    // Update category if needed
                    shopHandler.setSelectedCategory(payload.categoryIndex());
                    
                    // Process the transaction using the handler's logic
                    shopHandler.handleShopItemClick(payload.slotId(), payload.button(), payload.quantity(), player);
                }
            });
        });
    }
    
    /**
     * Handle common logic for shop actions
     */
    private static void handleShopAction(class_3222 player, int slotId, int quantity, boolean isBuy) {
        // Buy and sell share one path; isBuy picks both the service call and the word that is
        // logged.
        String actionType = isBuy ? "buy" : "sell";
        Shopmod.LOGGER.info("Server received {} packet for slot {} with quantity {}", actionType, slotId, quantity);
        
        // A zero or negative quantity, such as -5, ends the action before any lookup, so no
        // purchase or sale runs.
        if (quantity <= 0) {
            return;
        }
        
        // The slot is resolved against whatever ShopScreenHandler the player has open; with any
        // other screen open, the packet has no effect.
        if (player.field_7512 instanceof ShopScreenHandler) {
            ShopScreenHandler shopHandler = (ShopScreenHandler) player.field_7512;
            ShopConfig.ShopItem shopItem = shopHandler.getShopItem(slotId);
            
            // A slot with no item gives null and nothing happens.
            if (shopItem != null) {
                if (isBuy) {
                    InventoryTransactionService.buyItem(player, shopItem, quantity, shopHandler);
                } else {
                    InventoryTransactionService.sellItem(player, shopItem, quantity, shopHandler);
                }
            }
        }
    }
    
    /**
     * Send coin sync packet to client
     */
    public static void syncPlayerCoins(class_3222 player) {
        // Reads the balance with the overload that takes no currency key. The packet carries only
        // the amount, not which currency it belongs to.
        int coins = ShopEconomyCompat.getInstance().getBalance(player.method_5667());
        SyncCoinsPayload payload = new SyncCoinsPayload(coins);
        net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking.send(player, payload);
    }
    
    /**
     * Send coin sync packet to client for a specific currency
     */
    public static void syncPlayerCoinsForCurrency(class_3222 player, String currencyKey) {
        // Sends the same SyncCoinsPayload as syncPlayerCoins; the currency key only selects which
        // balance is read and is not sent.
        int coins = ShopEconomyCompat.getInstance().getBalance(player.method_5667(), currencyKey);
        SyncCoinsPayload payload = new SyncCoinsPayload(coins);
        net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking.send(player, payload);
    }
    
    /**
     * Send transaction data sync packet to client
     */
    public static void syncPlayerTransactions(class_3222 player) {
        harsh.shopmod.network.TransactionDataPacket.sendTransactionData(player);
    }
    
    /**
     * Send shop data to a player; returns the categories sent, in the order the client shows them
     */
    public static List<String> sendShopData(class_3222 player) {
        // Convert shop items to network data
        List<ShopItemData> shopItems = new ArrayList<>();
        // Each config item becomes one ShopItemData in the map's iteration order; the map key is
        // not part of what is sent.
        for (Map.Entry<String, harsh.shopmod.config.ShopConfig.ShopItem> entry : ShopConfig.getShopItems().entrySet()) {
            ShopItemData itemData = ShopItemData.fromShopItem(entry.getKey(), entry.getValue());
            shopItems.add(itemData);
        }
        
        // Get categories in the correct order
        Set<String> categorySet = new LinkedHashSet<>();
        // A second pass over the same map gathers categories. The LinkedHashSet drops duplicate
        // names, and the sort below then decides the final order.
        for (Map.Entry<String, harsh.shopmod.config.ShopConfig.ShopItem> entry : ShopConfig.getShopItems().entrySet()) {
            categorySet.addAll(entry.getValue().getCategories());
        }
        List<String> categories = new ArrayList<>(categorySet);
        
        // Known categories first in this order, the rest alphabetically
        List<String> desiredOrder = List.of(
            "Blocks", "Medicine", "Crops", "Pokeballs", "Food"
        );
        
        // Listed names sort by their position in desiredOrder, and every other name follows them
        // by String.compareTo. Example: [Food, Tools, Blocks, Armor] becomes [Blocks, Food, Armor,
        // Tools]. compareTo is case-sensitive, so "Zinc" precedes "arrows", and indexOf needs an
        // exact match, so "blocks" counts as unlisted.
        categories.sort((a, b) -> {
            int indexA = desiredOrder.indexOf(a);
            int indexB = desiredOrder.indexOf(b);
            
            if (indexA != -1 && indexB != -1) {
                return Integer.compare(indexA, indexB);
            } else if (indexA != -1) {
                return -1;
            } else if (indexB != -1) {
                return 1;
            } else {
                return a.compareTo(b);
            }
        });
        
        // Every item and the full category list go out in one packet; the list returned is the
        // same sorted list the client receives.
        ShopDataPayload payload = new ShopDataPayload(shopItems, categories);
        net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking.send(player, payload);
        return categories;
    }
    
    /**
     * Payload for buy packets
     */
    public record ShopBuyPayload(int slotId, int quantity) implements class_8710 {
        /**
         * The buy and sell payloads have identical layouts, slotId then quantity as ints; only the
         * type id tells them apart.
         */
        public static final class_8710.class_9154<ShopBuyPayload> ID = new class_8710.class_9154<>(SHOP_BUY_ID_RAW);
        public static final class_9139<class_2540, ShopBuyPayload> CODEC = class_9139.method_56435(
            class_9135.field_49675, ShopBuyPayload::slotId,
            class_9135.field_49675, ShopBuyPayload::quantity,
            ShopBuyPayload::new
        );
        
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return ID;
        }
    }
    
    /**
     * Payload for sell packets
     */
    public record ShopSellPayload(int slotId, int quantity) implements class_8710 {
        public static final class_8710.class_9154<ShopSellPayload> ID = new class_8710.class_9154<>(SHOP_SELL_ID_RAW);
        public static final class_9139<class_2540, ShopSellPayload> CODEC = class_9139.method_56435(
            class_9135.field_49675, ShopSellPayload::slotId,
            class_9135.field_49675, ShopSellPayload::quantity,
            ShopSellPayload::new
        );
        
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return ID;
        }
    }
    
    /**
     * Payload for shop transaction packets
     */
    public record ShopTransactionPayload(int syncId, int slotId, int button, int quantity, int categoryIndex) implements class_8710 {
        public static final class_8710.class_9154<ShopTransactionPayload> ID = new class_8710.class_9154<>(SHOP_TRANSACTION_ID_RAW);
        /**
         * Five ints in the order syncId, slotId, button, quantity, categoryIndex; reordering the
         * pairs changes the layout for both sides.
         */
        public static final class_9139<class_2540, ShopTransactionPayload> CODEC = class_9139.method_56906(
            class_9135.field_49675, ShopTransactionPayload::syncId,
            class_9135.field_49675, ShopTransactionPayload::slotId,
            class_9135.field_49675, ShopTransactionPayload::button,
            class_9135.field_49675, ShopTransactionPayload::quantity,
            class_9135.field_49675, ShopTransactionPayload::categoryIndex,
            ShopTransactionPayload::new
        );
        
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return ID;
        }
    }
    
    /**
     * Payload for coin sync packets
     */
    public record SyncCoinsPayload(int coins) implements class_8710 {
        public static final class_8710.class_9154<SyncCoinsPayload> ID = new class_8710.class_9154<>(SYNC_COINS_ID_RAW);
        public static final class_9139<class_2540, SyncCoinsPayload> CODEC = class_9139.method_56434(
            class_9135.field_49675, SyncCoinsPayload::coins,
            SyncCoinsPayload::new
        );
        
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return ID;
        }
    }
    
    /**
     * Payload for shop data sync packets
     */
    public record ShopDataPayload(List<ShopItemData> items, List<String> categories) implements class_8710 {
        public static final class_8710.class_9154<ShopDataPayload> ID = new class_8710.class_9154<>(SHOP_DATA_ID_RAW);
        /**
         * The item list comes first, encoded element by element with ShopItemData.CODEC, then the
         * category list as strings.
         */
        public static final class_9139<class_2540, ShopDataPayload> CODEC = class_9139.method_56435(
            ShopItemData.CODEC.method_56433(class_9135.method_56363()), ShopDataPayload::items,
            class_9135.field_48554.method_56433(class_9135.method_56363()), ShopDataPayload::categories,
            ShopDataPayload::new
        );
        
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return ID;
        }
    }
}
