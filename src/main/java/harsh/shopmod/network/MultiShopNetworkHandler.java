/*
 * Registers the multi-shop payload types and a receiver for transaction packets, and sends shop
 * contents and open requests to players. A transaction packet is handed to the server thread. It
 * reaches the player's open MultiShopScreenHandler only when that handler's sync id equals the
 * packet's. sendMultiShopData converts one shop from MultiShopConfig into ShopItemData entries
 * plus the shop's currency key, and syncAllMultiShopData sends one such packet per configured shop
 * name. init has to run before any send, since the send methods use the payload types it
 * registers.
 */
package harsh.shopmod.network;

import harsh.shopmod.config.MultiShopConfig;
import harsh.shopmod.screen.MultiShopScreenHandler;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public class MultiShopNetworkHandler {
    
    // Network IDs
    public static final class_2960 MULTI_SHOP_DATA_ID = class_2960.method_60655("shopmod", "multi_shop_data");
    public static final class_2960 OPEN_MULTI_SHOP_ID = class_2960.method_60655("shopmod", "open_multi_shop");
    public static final class_2960 MULTI_SHOP_TRANSACTION_ID = class_2960.method_60655("shopmod", "multi_shop_transaction");
    
    public static void init() {
        // Types are registered before the receiver, so the transaction payload's id already has a
        // codec when its handler is attached.
        registerPayloadTypes();
        registerServerHandlers();
    }
    
    public static void registerNetworkHandlers() {
        // Alias of init; each call repeats the whole registration, so only one of the two entry
        // points should be used, and only once.
        init();
    }
    
    /**
     * Register network payload types
     */
    private static void registerPayloadTypes() {
        // Register S2C payload types
        PayloadTypeRegistry.playS2C().register(MultiShopDataPayload.ID, MultiShopDataPayload.CODEC);
        // The data and open payloads are registered only for server-to-client traffic.
        PayloadTypeRegistry.playS2C().register(OpenMultiShopPayload.ID, OpenMultiShopPayload.CODEC);
        
        // Register C2S payload types
        PayloadTypeRegistry.playC2S().register(MultiShopTransactionPayload.ID, MultiShopTransactionPayload.CODEC);
    }
    
    /**
     * Register server-side packet handlers
     */
    private static void registerServerHandlers() {
        // Handle multi-shop transaction packets
        ServerPlayNetworking.registerGlobalReceiver(MultiShopTransactionPayload.ID, (payload, context) -> {
            // Execute on server thread for thread safety
            context.server().execute(() -> {
                handleMultiShopTransaction(payload, context.player());
            });
        });
        
    }
    
    /**
     * Handle multi-shop transaction from client
     */
    private static void handleMultiShopTransaction(MultiShopTransactionPayload payload, class_3222 player) {
        // Verify the player has the correct screen handler
        if (player.field_7512 instanceof MultiShopScreenHandler handler) {
            // A packet whose sync id differs from the open handler's, for example one sent for a
            // screen that has since closed, is dropped without any reply.
            if (handler.field_7763 == payload.syncId()) {
                
                // Process the transaction using the handler's logic
                handler.handleShopTransaction(player, payload.slotId(), payload.button(), payload.quantity());
            }
        }
    }
    
    /**
     * Send multi-shop data to a player
     */
    public static void sendMultiShopData(class_3222 player, String shopName) {
        // Get shop items from MultiShopConfig
        var shopItems = MultiShopConfig.getShopItems(shopName);
        
        // Convert to ShopItemData for network transmission
        java.util.List<ShopItemData> itemDataList = new java.util.ArrayList<>();
        // Map keys are ignored. Items go out in the map's iteration order, and each carries an
        // empty category list and "" in place of a null custom name.
        for (var entry : shopItems.entrySet()) {
            var item = entry.getValue();
            ShopItemData itemData = new ShopItemData(
                item.getItemId(),
                item.getBuyPrice(),
                item.getSellPrice(),
                new java.util.ArrayList<>(), // categories - not used in multi-shop
                item.getCustomName() != null ? item.getCustomName() : "",
                item.getCustomModelData()
            );
            itemDataList.add(itemData);
        }
        
        // Get currency key from shop config
        String currencyKey = MultiShopConfig.getCurrencyKey(shopName);
        
        // Send data
        MultiShopDataPayload payload = new MultiShopDataPayload(shopName, itemDataList, currencyKey);
        // One packet carries the whole shop: its name, every item and the currency key.
        ServerPlayNetworking.send(player, payload);
    }
    
    /**
     * Send open multi-shop packet
     */
    public static void sendOpenMultiShop(class_3222 player, String shopName) {
        // Only the shop name is sent; the shop's contents travel separately through
        // sendMultiShopData.
        OpenMultiShopPayload payload = new OpenMultiShopPayload(shopName);
        ServerPlayNetworking.send(player, payload);
    }
    
    /**
     * Sync all multi-shop data to a player
     */
    public static void syncAllMultiShopData(class_3222 player) {
        // One data packet per shop name, in the order getShopNames returns them.
        for (String shopName : MultiShopConfig.getShopNames()) {
            sendMultiShopData(player, shopName);
        }
    }
    
    /**
     * Payload for multi-shop data
     */
    public record MultiShopDataPayload(String shopName, java.util.List<ShopItemData> items, String currencyKey) 
            implements class_8710 {
        
        /**
         * The type id wraps MULTI_SHOP_DATA_ID and method_56479 returns it for every instance. The
         * codec writes shopName, then the item list element by element with ShopItemData.CODEC,
         * then currencyKey, and decodes in that same order into the constructor, so both sides
         * must agree on the order.
         */
        public static final class_8710.class_9154<MultiShopDataPayload> ID = new class_8710.class_9154<>(MULTI_SHOP_DATA_ID);
        
        // Create codec using StreamCodec for network payloads
        public static final class_9139<class_2540, MultiShopDataPayload> CODEC = class_9139.method_56436(
            class_9135.field_48554, MultiShopDataPayload::shopName,
            ShopItemData.CODEC.method_56433(class_9135.method_56363()), MultiShopDataPayload::items,
            class_9135.field_48554, MultiShopDataPayload::currencyKey,
            MultiShopDataPayload::new
        );
        
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return ID;
        }
    }
    
    /**
     * Payload to open a multi-shop
     */
    public record OpenMultiShopPayload(String shopName) implements class_8710 {
        
        /**
         * The codec below has a single component, the shop name, written with the same codec used
         * for the other string fields.
         */
        public static final class_8710.class_9154<OpenMultiShopPayload> ID = new class_8710.class_9154<>(OPEN_MULTI_SHOP_ID);
        
        // Create codec using StreamCodec for network payloads
        public static final class_9139<class_2540, OpenMultiShopPayload> CODEC = class_9139.method_56434(
            class_9135.field_48554, OpenMultiShopPayload::shopName,
            OpenMultiShopPayload::new
        );
        
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return ID;
        }
    }
    
    /**
     * Payload for multi-shop transactions
     */
    public record MultiShopTransactionPayload(int syncId, int slotId, int button, int quantity, String shopName) 
            implements class_8710 {
        
        public static final class_8710.class_9154<MultiShopTransactionPayload> ID = new class_8710.class_9154<>(MULTI_SHOP_TRANSACTION_ID);
        
        /**
         * One codec/getter pair per record component in declaration order: syncId, slotId, button
         * and quantity with the same int codec, then shopName; reordering the pairs changes the
         * layout on both sides.
         */
        public static final class_9139<class_2540, MultiShopTransactionPayload> CODEC = class_9139.method_56906(
            class_9135.field_49675, MultiShopTransactionPayload::syncId,
            class_9135.field_49675, MultiShopTransactionPayload::slotId,
            class_9135.field_49675, MultiShopTransactionPayload::button,
            class_9135.field_49675, MultiShopTransactionPayload::quantity,
            class_9135.field_48554, MultiShopTransactionPayload::shopName,
            MultiShopTransactionPayload::new
        );
        
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return ID;
        }
    }
}
