/*
 * Keeps the client side of a named multi-shop in step with the server. init registers two
 * receivers, and each one hands its payload to the client through execute. Shop data payloads are
 * converted into MultiShopConfig.ShopItem records, stored in static fields, and pushed into the
 * player's open MultiShopScreenHandler if there is one. A handler opened later can fill itself
 * from that stored copy through applyCachedShopDataIfAvailable, and outgoing trades go through
 * sendMultiShopTransaction.
 */
package harsh.shopmod.client.network;

import harsh.shopmod.Shopmod;
import harsh.shopmod.config.MultiShopConfig;
import harsh.shopmod.network.MultiShopNetworkHandler;
import harsh.shopmod.network.ShopItemData;
import harsh.shopmod.screen.MultiShopScreenHandler;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_310;

@Environment(EnvType.CLIENT)
public class MultiShopClientNetworkHandler {
    /**
     * Replaced by every shop data payload, so it always names the shop whose items are cached
     * below.
     */
    public static String lastReceivedShopName;
    private static List<MultiShopConfig.ShopItem> lastReceivedShopItems;
    /**
     * Epoch milliseconds from System.currentTimeMillis, taken at the moment the latest shop data
     * payload was handled.
     */
    private static long lastReceivedShopItemsAtMs;
    /**
     * Holds impactor:dollars until a payload arrives, and falls back to it whenever a payload's
     * currency key is null.
     */
    private static String lastReceivedCurrencyKey = "impactor:dollars";

    public static void init() {
        // Register packet handlers
        ClientPlayNetworking.registerGlobalReceiver(MultiShopNetworkHandler.MultiShopDataPayload.ID,
            (payload, context) -> {
                // execute queues the work as a task on the client instead of running it inside the
                // receiver callback; the open-shop receiver below does the same.
                context.client().execute(() -> handleMultiShopData(payload));
            });

        ClientPlayNetworking.registerGlobalReceiver(MultiShopNetworkHandler.OpenMultiShopPayload.ID,
            (payload, context) -> {
                context.client().execute(() -> handleOpenMultiShop(payload));
            });
    }

    private static void handleMultiShopData(MultiShopNetworkHandler.MultiShopDataPayload payload) {
        // Convert from payload format to config format
        List<MultiShopConfig.ShopItem> shopItems = new ArrayList<>();
        // Each entry keeps its id, buy and sell price, custom name and model data; ShopItemData
        // categories are not carried into the ShopItem.
        for (ShopItemData itemData : payload.items()) {
            MultiShopConfig.ShopItem shopItem = new MultiShopConfig.ShopItem(
                itemData.itemId(),
                itemData.buyPrice(),
                itemData.sellPrice(),
                itemData.customName(),
                itemData.customModelData()
            );
            shopItems.add(shopItem);
        }

        // Store the last received data so a newly opened screen can hydrate immediately
        lastReceivedShopName = payload.shopName();
        lastReceivedShopItems = shopItems;
        lastReceivedShopItemsAtMs = System.currentTimeMillis();
        // For example, a payload with a null currencyKey stores impactor:dollars, while a non-null
        // key is kept exactly as sent.
        lastReceivedCurrencyKey = payload.currencyKey() != null ? payload.currencyKey() : "impactor:dollars";

        // Update the current screen handler if it's a MultiShopScreenHandler
        class_310 client = class_310.method_1551();
        // Only a MultiShopScreenHandler sitting in the player's field_7512 is updated; with no
        // player or another handler, the data stays in the cache until
        // applyCachedShopDataIfAvailable is called.
        if (client.field_1724 != null && client.field_1724.field_7512 instanceof MultiShopScreenHandler handler) {
            handler.updateShopItems(shopItems);
            handler.setCurrencyKey(lastReceivedCurrencyKey);
        }
    }

    /**
     * Apply the most recently received shop data to a handler if it currently has no items.
     */
    public static void applyCachedShopDataIfAvailable(MultiShopScreenHandler handler) {
        // Returns without change for a null handler, an absent or empty cache, or a handler that
        // already holds items, so cached data never overwrites items a handler received directly.
        if (handler == null) {
            return;
        }
        if (lastReceivedShopItems == null || lastReceivedShopItems.isEmpty()) {
            return;
        }
        // If the handler already has items, don't override.
        if (handler.getShopItemsSize() > 0) {
            return;
        }
        // The cached list object itself is passed, and the currency key is set right after, so
        // items and currency come from the same payload.
        handler.updateShopItems(lastReceivedShopItems);
        handler.setCurrencyKey(lastReceivedCurrencyKey);
    }

    private static void handleOpenMultiShop(MultiShopNetworkHandler.OpenMultiShopPayload payload) {
        // Only logs the open request
        class_310 client = class_310.method_1551();
        if (client.field_1724 != null) {
            // Logging is skipped while no player is present.
            Shopmod.LOGGER.info("Opening multi-shop: {}", payload.shopName());
        }
    }

    public static void sendMultiShopTransaction(int syncId, int slotId, int button, int quantity, String shopName) {
        // shopName tells the server which multi-shop the slot and button refer to; the arguments
        // are not checked before sending.
        MultiShopNetworkHandler.MultiShopTransactionPayload payload = new MultiShopNetworkHandler.MultiShopTransactionPayload(
            syncId, slotId, button, quantity, shopName);
        ClientPlayNetworking.send(payload);
    }
    
    /**
     * Prints a debug line for a shop data request; nothing is sent to the server.
     */
    public static void requestShopDataFromServer(String shopName) {
        System.out.println("MultiShopClientNetworkHandler DEBUG: *** REQUESTING SHOP DATA FOR: " + shopName + " ***");
    }
}
