/*
 * Common initializer for the shop mod: it loads configs and player data, and registers commands,
 * network payloads, screen handler types and the Impactor economy bridge. The screen handler types
 * are registered in static fields when the class loads, which happens before onInitialize runs.
 * When a player joins, they receive a coin sync and a version-check payload that carries
 * MOD_VERSION. When a client sends an empty open-shop payload, the server queues another coin sync
 * on the server thread. Impactor balance migration waits for the server-started event, so it runs
 * only after a server exists.
 */
package harsh.shopmod;

import harsh.shopmod.api.ImpactorEconomyCompat;
import harsh.shopmod.client.network.MultiShopClientNetworkHandler;
import harsh.shopmod.command.CoinsCommand;
import harsh.shopmod.command.MultiShopCommand;
import harsh.shopmod.command.ReloadShopCommand;
import harsh.shopmod.command.ShopCommand;
import harsh.shopmod.config.MultiShopConfig;
import harsh.shopmod.config.ShopConfig;
import harsh.shopmod.data.PlayerData;
import harsh.shopmod.migration.ImpactorMigration;
import harsh.shopmod.network.MultiShopNetworkHandler;
import harsh.shopmod.network.ShopNetworkHandler;
import harsh.shopmod.network.TransactionDataPacket;
import harsh.shopmod.screen.MultiShopScreenHandler;
import harsh.shopmod.screen.ShopScreenHandler;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_2378;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3917;
import net.minecraft.class_7699;
import net.minecraft.class_7923;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Shopmod implements ModInitializer {
    public static final String MOD_ID = "shopmod";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);
    /**
     * Sent unchanged to every joining client inside VersionCheckPayload.
     */
    public static final String MOD_VERSION = "shopmod-7.4";
    public static final int VERSION_PROTOCOL = 1;
    /**
     * Set only by initializeEconomyAPI.
     */
    public static boolean API_AVAILABLE = false;
    // Identifiers
    public static final class_2960 OPEN_SHOP_ID = class_2960.method_60655(MOD_ID, "open_shop");
    public static final class_2960 VERSION_CHECK_ID = class_2960.method_60655(MOD_ID, "version_check");

    /**
     * Registered in the static initializer, so the type is in the screen handler registry as soon
     * as Shopmod loads. Handlers built from this type use the two-argument ShopScreenHandler
     * constructor.
     */
    public static final class_3917<ShopScreenHandler> SHOP_SCREEN_HANDLER_TYPE =
            class_2378.method_10230(class_7923.field_41187, 
            class_2960.method_60655(MOD_ID, "shop_screen_handler"), 
            new class_3917<>(ShopScreenHandler::new, class_7699.method_45397()));
    /**
     * The player argument is ignored; the handler is built from syncId and inventory alone.
     */
    public static final ShopScreenFactory SHOP_SCREEN_FACTORY = (syncId, inventory, player) -> 
            new ShopScreenHandler(syncId, inventory);
            
    /**
     * Handlers made through the registered type (the client's copies) open the shop whose data the
     * client received last, which the server sends just before it opens the screen.
     * MULTI_SHOP_SCREEN_FACTORY always opens the "default" shop; on the server a different shop id is
     * passed by constructing the handler directly.
     */
    public static final class_3917<MultiShopScreenHandler> MULTI_SHOP_SCREEN_HANDLER_TYPE =
            class_2378.method_10230(class_7923.field_41187,
            class_2960.method_60655(MOD_ID, "multi_shop_screen_handler"),
            new class_3917<>((syncId, inventory) -> new MultiShopScreenHandler(syncId, inventory, MultiShopClientNetworkHandler.lastReceivedShopName),
                    class_7699.method_45397()));
    public static final MultiShopScreenFactory MULTI_SHOP_SCREEN_FACTORY = (syncId, inventory, player) ->
            new MultiShopScreenHandler(syncId, inventory, "default");

    @Override
    public void onInitialize() {
        LOGGER.info("Initializing Shop Mod");
        // Configs and player data load first, ahead of the command, network and economy setup
        // below.
        ShopConfig.init();
        MultiShopConfig.init();
        PlayerData.init();
        // The callback runs when Fabric fires the command registration event, not at this point,
        // so these register calls happen later.
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            ShopCommand.register(dispatcher, registryAccess, environment);
            CoinsCommand.register(dispatcher, registryAccess, environment);
            ReloadShopCommand.register(dispatcher);
            MultiShopCommand.register(dispatcher, registryAccess, environment);
        });
        registerNetworkHandlers();
        initializeEconomyAPI();

        // Migrate Impactor balances after server starts
        ServerLifecycleEvents.SERVER_STARTED.register(server -> {
            LOGGER.info("Server started, checking for Impactor migration...");
            ImpactorMigration.migratePlayerBalances();
        });
    }
    
    private void initializeEconomyAPI() {
        // Set to true without checking Impactor. ImpactorEconomyCompat.init only logs a message,
        // and the real Impactor lookup waits for the first balance operation.
        API_AVAILABLE = true;
        ImpactorEconomyCompat.init();
    }
    
    private void registerNetworkHandlers() {
        ShopNetworkHandler.registerNetworkHandlers();
        MultiShopNetworkHandler.registerNetworkHandlers();
        TransactionDataPacket.register();
        // handler.method_32311() is the joining server player. Coins are synced first, then the
        // version payload is sent. Sending relies on the S2C payload type registered below, which
        // is done during initialization, long before any join event fires.
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            syncPlayerCoins(handler.method_32311());
            sendVersionCheck(handler.method_32311());
        });
        
        // Register Open Shop Network Handler
        PayloadTypeRegistry.playC2S().register(OpenShopPayload.ID, OpenShopPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(VersionCheckPayload.ID, VersionCheckPayload.CODEC);
        
        ServerPlayNetworking.registerGlobalReceiver(OpenShopPayload.ID, (payload, context) -> {
            // Network receivers run off the main server thread, so execute queues the coin sync
            // onto the server thread.
            context.server().execute(() -> syncPlayerCoins(context.player()));
        });
    }

    /**
     * Public entry point so other classes can resync a player's coins. It delegates to
     * ShopNetworkHandler.
     */
    public static void syncPlayerCoins(class_3222 player) {
        ShopNetworkHandler.syncPlayerCoins(player);
    }
    
    /**
     * Sends one payload per player per join, carrying this build's MOD_VERSION string.
     */
    private void sendVersionCheck(class_3222 player) {
        VersionCheckPayload payload = new VersionCheckPayload(MOD_VERSION);
        ServerPlayNetworking.send(player, payload);
    }

    // Screen handler factories
    public interface ShopScreenFactory {
        /**
         * Same parameters as the factory lambdas above: sync id, player inventory and player.
         */
        ShopScreenHandler create(int syncId, class_1661 inventory, class_1657 player);
    }
    
    public interface MultiShopScreenFactory {
        MultiShopScreenHandler create(int syncId, class_1661 inventory, class_1657 player);
    }
    
    /**
     * Carries no data. The codec always decodes to one shared empty instance, so only the arrival
     * of the packet matters.
     */
    public record OpenShopPayload() implements class_8710 {
        public static final class_8710.class_9154<OpenShopPayload> ID = new class_8710.class_9154<>(OPEN_SHOP_ID);
        public static final class_9139<class_2540, OpenShopPayload> CODEC = class_9139.method_56431(new OpenShopPayload());
        
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return ID;
        }
    }
    
    public record VersionCheckPayload(String version) implements class_8710 {
        public static final class_8710.class_9154<VersionCheckPayload> ID = new class_8710.class_9154<>(VERSION_CHECK_ID);
        /**
         * Encodes the single version field with the string codec and rebuilds the record through
         * its canonical constructor.
         */
        public static final class_9139<class_2540, VersionCheckPayload> CODEC = class_9139.method_56434(
            class_9135.field_48554, VersionCheckPayload::version,
            VersionCheckPayload::new
        );
        
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return ID;
        }
    }
}
