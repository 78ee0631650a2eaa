package harsh.trading_card;

import harsh.trading_card.command.CardFixCommand;
import harsh.trading_card.command.CheckCardCountsCommand;
import harsh.trading_card.command.TradeInCommand;
import harsh.trading_card.command.UnlockAllCardsCommand;
import harsh.trading_card.config.TradeConfig;
import harsh.trading_card.data.CardCollectionManager;
import harsh.trading_card.data.PlayerTradeData;
import harsh.trading_card.license.LicenseValidator;
import harsh.trading_card.network.CardCollectionPacket;
import harsh.trading_card.network.ConfigSyncPacket;
import harsh.trading_card.network.EffectivePokemonSyncPacket;
import harsh.trading_card.network.LegendaryCardAnnouncementPacket;
import harsh.trading_card.network.PackOpeningCompletedPacket;
import harsh.trading_card.network.PackOpeningPacket;
import harsh.trading_card.network.TradeInPacket;
import harsh.trading_card.network.TradeInResultPacket;
import harsh.trading_card.network.TradeInSubmissionPacket;
import harsh.trading_card.network.TradeUpAnnouncementPacket;
import harsh.trading_card.network.WithdrawCardPacket;
import harsh.trading_card.screen.TradeInScreenHandler;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroup;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1761;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3917;
import net.minecraft.class_5321;
import net.minecraft.class_7699;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Trading_card implements ModInitializer {
	// This logger is used to write text to the console and the log file.
	// It is considered best practice to use your mod id as the logger's name.
	// That way, it's clear which mod wrote info, warnings, and errors.
	public static final String MOD_ID = "trading_card";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);
	public boolean loaded_properly = true;

	// Registry for our card syncing packets
	public static final class_2960 SYNC_CARDS_PACKET = class_2960.method_60655(MOD_ID, "card_collection");

	// Custom item group
	private static final class_5321<class_1761> TRADING_CARD_GROUP = class_5321.method_29179(
			class_7924.field_44688,
			class_2960.method_60655(MOD_ID, "chaos_cards"));

	public static final Map<String, TradingCardItem> TRADING_CARDS = new HashMap<>();
	public static final Map<String, BoosterPack> BOOSTER_PACKS = new HashMap<>();

	// Add the Card Binder item
	public static CardBinderItem CARD_BINDER;

	// Add the trade-in screen handler
	public static class_3917<TradeInScreenHandler> TRADE_IN_SCREEN_HANDLER;

	// Internal server reference for scheduling tasks
	private static MinecraftServer SERVER;
	
	// Scheduler for deferred tasks
	private static ScheduledExecutorService SCHEDULER;

	@Override
	public void onInitialize() {
		LOGGER.info("Initializing Trading Card Mod");

		// Validate license first
		if (LicenseValidator.validateLicense() == false) {
			loaded_properly = false;
		}

		// First, register the Card Binder item
		CARD_BINDER = class_2378.method_10230(
				class_7923.field_41178,
				class_2960.method_60655(MOD_ID, "card_binder"),
				new CardBinderItem(new class_1792.class_1793()
						.method_7889(1) // Limit stack to 1
				));

		// Register the trade-in screen handler
		TRADE_IN_SCREEN_HANDLER = class_2378.method_10230(
				class_7923.field_41187,
				class_2960.method_60655(MOD_ID, "trade_in"),
				new class_3917<>(TradeInScreenHandler::new, class_7699.method_45397()));

		// Register the item group with the binder as the icon
		class_2378.method_39197(
				class_7923.field_44687,
				TRADING_CARD_GROUP,
				FabricItemGroup.builder()
						.method_47320(() -> new class_1799(CARD_BINDER))
						.method_47321(class_2561.method_43471("itemGroup.trading_card.chaos_cards"))
						.method_47324());
		CardRegistry.registerCards();

		// Register booster packs
		BoosterPack.registerBoosterPacks();

		// Initialize config
		TradeConfig.initialize();

		// Initialize player trade data system
		PlayerTradeData.initialize();

		// Register packet types
		CardCollectionPacket.register();
		ConfigSyncPacket.register();
		PackOpeningPacket.register();
		PackOpeningCompletedPacket.register();
		WithdrawCardPacket.register();
		LegendaryCardAnnouncementPacket.register();
		TradeInSubmissionPacket.register();
		TradeInResultPacket.register();
		TradeUpAnnouncementPacket.register();
		TradeInPacket.register();
		EffectivePokemonSyncPacket.register();

		// Register server-side packet handlers
		registerServerHandlers();

		// Add the card binder, cards and booster packs to the item group
		ItemGroupEvents.modifyEntriesEvent(TRADING_CARD_GROUP).register(content -> {
			// Add the binder
			content.method_45421(CARD_BINDER);

			// Add all trading cards
			TRADING_CARDS.values().forEach(card -> content.method_45421(card));

			// Add all booster packs
			BoosterPack.getAllBoosterPacks().values().forEach(pack -> content.method_45421(pack));
		});

		// Initialize the card collection manager
		CardCollectionManager.init();
		
		// Register server lifecycle events for player data management
		registerServerEvents();

		// Register command handlers
		registerCommands();

		LOGGER.info("Trading Card Mod initialization complete");
	}

	/**
	 * Register server lifecycle events to handle player data saving/loading
	 */
	private void registerServerEvents() {
		// Load player data when server starts (synchronous to ensure data is loaded
		// before players join)
		ServerLifecycleEvents.SERVER_STARTING.register(server -> {
			SERVER = server; // Store server reference for scheduling tasks
			SCHEDULER = Executors.newScheduledThreadPool(1); // Initialize scheduler
			// Only load player data if server is properly licensed
			if (loaded_properly) {
				LOGGER.info("Loading player card data");
				CardCollectionManager.loadAllPlayerData();
			} else {
				LOGGER.error("Mod did not load properly! Mod will not be loaded.");
			}
		});

		// Save player data when server stops (synchronous to ensure data is saved
		// before server shuts down)
		ServerLifecycleEvents.SERVER_STOPPED.register(server -> {
			SERVER = null; // Clear server reference
			// Shut down the scheduler
			if (SCHEDULER != null) {
				try {
					SCHEDULER.shutdown();
					if (!SCHEDULER.awaitTermination(5, TimeUnit.SECONDS)) {
						SCHEDULER.shutdownNow();
					}
				} catch (InterruptedException e) {
					SCHEDULER.shutdownNow();
					Thread.currentThread().interrupt();
				} finally {
					SCHEDULER = null;
				}
			}
			LOGGER.info("Saving player card data");
			CardCollectionManager.saveAllPlayerData();
		});

		// Sync data when a player joins (only if properly licensed)
		ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
			class_3222 player = handler.field_14140;
			if (!loaded_properly) {
				LOGGER.warn("Player " + player.method_5477().getString() + " joined but server is not licensed");
				return;
			}
			
			LOGGER.info("Player " + player.method_5477().getString() + " joined, sending card collection data");
			CardCollectionPacket.sendCardCollection(player);
		});

		// Clean up player data when a player disconnects
		ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
			class_3222 player = handler.method_32311();
			LOGGER.info("Player {} disconnected from the server", player.method_5477().getString());

			// Clear any pending withdrawal operations for this player
			WithdrawCardPacket.clearPlayerPendingWithdrawals(player.method_5667());
		});
	}

	/**
	 * Register server-side packet handlers
	 */
	private void registerServerHandlers() {
		// Register handler for card withdrawal
		ServerPlayNetworking.registerGlobalReceiver(WithdrawCardPacket.ID, (payload, context) -> {
			// Process on the server thread
			context.server().execute(() -> {
				WithdrawCardPacket.processWithdrawal(context.player(), payload.cardId());
			});
		});

		// Register handler for pack opening completion - receives all cards at once
		ServerPlayNetworking.registerGlobalReceiver(PackOpeningCompletedPacket.PackOpeningCompletedPayload.ID,
				(payload, context) -> {
					context.server().execute(() -> {
						LOGGER.info("Processing pack opening completion for player " +
								context.player().method_5477().getString() + " - Adding " +
								payload.getCards().size() + " cards from " + payload.getPackName());

						// Add all cards from the pack to player's inventory
						for (class_1799 card : payload.getCards()) {
							if (!context.player().method_31548().method_7394(card)) {
								// If inventory is full, drop the card on the ground
								context.player().method_7328(card, false);
							}
						}

						// Play a sound for feedback
						context.player().method_37908().method_8396(
								null, // No source player
								context.player().method_24515(),
								class_3417.field_15197,
								class_3419.field_15248,
								0.8f,
								1.0f);
					});
				});
	}

	/**
	 * Register all command handlers
	 */
	private void registerCommands() {
		CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
			TradeInCommand.register(dispatcher);
			UnlockAllCardsCommand.register(dispatcher);
			CheckCardCountsCommand.register(dispatcher);
			CardFixCommand.register(dispatcher);
		});
	}

	public static TradingCardItem registerTradingCard(String name, class_1792.class_1793 settings) {
		String id;

		// Generate standardized card ID
		String registryId = CardRegistry.normalizeNameForIdentifier(name) + "_card";
		id = "trading_card:" + registryId;

		String displayName = CardRegistry.generateDisplayName(name);
		String generation = CardRegistry.getCardGeneration(name);
		String type = CardRegistry.getCardType(name);
		int pokedexNumber = CardRegistry.getPokedexNumber(name);
		String rarity = CardRegistry.getCardRarity(name);

		// Pass the card's details to TradingCardItem
		TradingCardItem card = new TradingCardItem(settings,
				id, // Full card ID (e.g., trading_card:slugma_card)
				displayName,
				generation,
				type,
				pokedexNumber,
				rarity);

		TRADING_CARDS.put(id, card);

		return class_2378.method_10230(
				class_7923.field_41178,
				class_2960.method_60655(MOD_ID, registryId),
				card);
	}

	/**
	 * Schedule a task to be run after a delay
	 * 
	 * @param delaySeconds The number of seconds to delay
	 * @param task         The task to run
	 */
	public static void scheduleTask(int delaySeconds, Runnable task) {
		if (SCHEDULER != null && !SCHEDULER.isShutdown()) {
			SCHEDULER.schedule(() -> {
				// Make sure we run the task on the server thread
				if (SERVER != null) {
					SERVER.execute(task);
				}
			}, delaySeconds, TimeUnit.SECONDS);
		} else {
			LOGGER.warn("Attempted to schedule task but scheduler is not available");
		}
	}
}
