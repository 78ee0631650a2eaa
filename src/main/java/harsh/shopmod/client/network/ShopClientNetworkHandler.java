/*
 * Registers the client receivers for the main shop and sends its buy and sell requests. Every
 * receiver passes its work to the client through execute. Coin sync writes
 * ClientCoinData.playerCoins, and shop data sync feeds both ShopConfig and ClientShopData; either
 * one then refreshes a ShopScreen if it is the current screen in field_1755. Transaction history
 * registration is handed to TransactionDataPacketHandler, and a version payload is compared with a
 * fixed client string, warning the player in chat on mismatch.
 */
package harsh.shopmod.client.network;

import harsh.shopmod.Shopmod;
import harsh.shopmod.client.ClientCoinData;
import harsh.shopmod.client.ShopScreen;
import harsh.shopmod.client.data.ClientShopData;
import harsh.shopmod.config.ShopConfig;
import harsh.shopmod.network.ShopNetworkHandler;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_437;
import net.minecraft.class_746;

@Environment(EnvType.CLIENT)
public class ShopClientNetworkHandler {

    public static void registerClientNetworkHandlers() {
        Shopmod.LOGGER.info("Registering client-side network handlers");
        
        // Register network packet for coin synchronization
        ClientPlayNetworking.registerGlobalReceiver(ShopNetworkHandler.SyncCoinsPayload.ID, (payload, context) -> {
            // The count is read from the payload before execute, so the queued task captures a
            // plain int.
            int coins = payload.coins();
            context.client().execute(() -> {
                ClientCoinData.playerCoins = coins;
                
                // Refresh the ShopScreen if it's currently open
                class_310 client = class_310.method_1551();
                class_437 currentScreen = client.field_1755;
                // Only a ShopScreen is refreshed; any other current screen is left untouched.
                if (currentScreen instanceof ShopScreen) {
                    ((ShopScreen) currentScreen).refreshCoins();
                }
            });
        });

        // Register network packet for shop data synchronization
        ClientPlayNetworking.registerGlobalReceiver(ShopNetworkHandler.ShopDataPayload.ID, (payload, context) -> {
            // Both stores are updated before refreshShopData runs, so a refreshed ShopScreen sees
            // the new items whichever store it reads; the category list only goes to
            // ClientShopData.
            context.client().execute(() -> {
                // Update the shop configuration with the received data
                ShopConfig.updateFromNetworkData(payload.items());
                
                // Update client shop data cache
                ClientShopData.updateShopData(payload.items(), payload.categories());
                
                // Refresh the ShopScreen if it's currently open
                class_310 client = class_310.method_1551();
                class_437 currentScreen = client.field_1755;
                if (currentScreen instanceof ShopScreen) {
                    ((ShopScreen) currentScreen).refreshShopData();
                }
            });
        });

        // Register network packet for transaction data synchronization
        TransactionDataPacketHandler.register();

        // Register network packet for version checking
        ClientPlayNetworking.registerGlobalReceiver(Shopmod.VersionCheckPayload.ID, (payload, context) -> {
            context.client().execute(() -> {
                String serverVersion = payload.version();
                // Compared with the server string by exact equality, so any difference at all,
                // even in letter case, counts as a mismatch.
                String clientVersion = "shopmod-7.4";
                
                // Get the client player
                class_746 player = class_310.method_1551().field_1724;
                // With no player there is no chat to warn into, so the check is skipped and
                // nothing is logged either.
                if (player == null) {
                    return;
                }
                
                // On a mismatch the player gets a red chat line and the log records both strings;
                // a match is only logged.
                if (!serverVersion.equals(clientVersion)) {
                    // Send warning message in red
                    class_2561 warningMessage = class_2561.method_43470("Your shop mod is out of date. Please update your mod pack!")
                        .method_27692(class_124.field_1061);
                    player.method_7353(warningMessage, false);
                    
                    Shopmod.LOGGER.warn("Version mismatch detected - Server: {}, Client: {}", serverVersion, clientVersion);
                } else {
                    Shopmod.LOGGER.info("ShopMod version check passed - versions match: {}", serverVersion);
                }
            });
        });
    }

    /**
     * Logs and sends at once; slot and quantity are passed on without any check on the client.
     */
    public static void sendBuyPacket(int slotId, int quantity) {
        Shopmod.LOGGER.info("Sending buy packet for slot {} with quantity {}", slotId, quantity);
        ShopNetworkHandler.ShopBuyPayload payload = new ShopNetworkHandler.ShopBuyPayload(slotId, quantity);
        ClientPlayNetworking.send(payload);
    }

    /**
     * Mirrors sendBuyPacket, differing only in the ShopSellPayload type.
     */
    public static void sendSellPacket(int slotId, int quantity) {
        Shopmod.LOGGER.info("Sending sell packet for slot {} with quantity {}", slotId, quantity);
        ShopNetworkHandler.ShopSellPayload payload = new ShopNetworkHandler.ShopSellPayload(slotId, quantity);
        ClientPlayNetworking.send(payload);
    }
}
