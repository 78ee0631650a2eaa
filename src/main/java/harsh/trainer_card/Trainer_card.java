/*
 * Server-side mod entry point that, at load time, wires up packet types, the trainer data cache,
 * the badge and chat listeners, commands and placeholders. It defers the LuckPerms listener until
 * SERVER_STARTED, because that registration takes the running server instance.
 */
package harsh.trainer_card;

import harsh.trainer_card.commands.TrainerCardCommand;
import harsh.trainer_card.network.NetworkHandler;
import harsh.trainer_card.server.BadgeUpdateListener;
import harsh.trainer_card.server.ChatBadgeRefreshListener;
import harsh.trainer_card.server.LuckPermsListener;
import harsh.trainer_card.server.TrainerDataCache;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.minecraft.server.MinecraftServer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Trainer_card implements ModInitializer {
	public static final String MOD_ID = "trainer_card";
	/**
	 * Shared logger named after MOD_ID; TrainerCardPlaceholders also logs through it.
	 */
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	@Override
	public void onInitialize() {
		LOGGER.info("Initializing Trainer Card mod");

		// Register network packet types
		NetworkHandler.registerPackets();

		// Initialize trainer cache
		TrainerDataCache.init();
		LOGGER.info("Trainer data caching system initialized");

		// Register badge update listener
		BadgeUpdateListener.register();
		LOGGER.info("Badge update listener registered");

		// Register chat badge refresh listener
		ChatBadgeRefreshListener.register();

		// Register LuckPerms listener when server starts
		ServerLifecycleEvents.SERVER_STARTED.register((MinecraftServer server) -> {
			// Any exception is logged with a stack trace and swallowed, so a LuckPerms failure is
			// reported without propagating out of the callback.
			try {
				LuckPermsListener.register(server);
			} catch (Exception e) {
				LOGGER.error("Failed to register LuckPerms listener: " + e.getMessage());
				e.printStackTrace();
			}
		});

		// Register commands
		CommandRegistrationCallback.EVENT.register(TrainerCardCommand::register);

		// Register PlaceholderAPI placeholders
		try {
			// Wrapped so that an exception from placeholder registration is logged and the final
			// log line still runs.
			harsh.trainer_card.TrainerCardPlaceholders.register();
		} catch (Exception e) {
			LOGGER.error("Failed to register PlaceholderAPI placeholders: " + e.getMessage());
			e.printStackTrace();
		}

		LOGGER.info("Chat badge system using ChatHudMixin");
	}
}
