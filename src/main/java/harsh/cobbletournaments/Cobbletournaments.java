/*
 * Wires the tournament mod into the server at startup by registering each payload type with its
 * codec, binding client requests to the champion manager, hooking player join and disconnect,
 * loading config, and starting the battle, validation and event subsystems. At the end of each
 * server tick it drives the running scheduler, scheduled tournaments, and the champion challenge,
 * team-selection and battle timers. The champion manager singleton is the state shared by the
 * receivers, connection events and ticks.
 */
package harsh.cobbletournaments;

import harsh.cobbletournaments.battle.BattleManager;
import harsh.cobbletournaments.champion.ChampionManager;
import harsh.cobbletournaments.command.ChampionCommand;
import harsh.cobbletournaments.command.TournamentCommand;
import harsh.cobbletournaments.config.ConfigManager;
import harsh.cobbletournaments.network.ChampionChallengeAcceptC2SPayload;
import harsh.cobbletournaments.network.ChampionChallengeC2SPayload;
import harsh.cobbletournaments.network.ChampionChallengeNotifyPayload;
import harsh.cobbletournaments.network.ChampionPermissionPayload;
import harsh.cobbletournaments.network.ChampionTeamCancelPayload;
import harsh.cobbletournaments.network.ChampionTeamSelectPayload;
import harsh.cobbletournaments.network.ChampionTeamSubmitC2SPayload;
import harsh.cobbletournaments.network.ChampionTimerUpdatePayload;
import harsh.cobbletournaments.network.OpenTeamScreenPayload;
import harsh.cobbletournaments.network.TeamHudPayload;
import harsh.cobbletournaments.network.TournamentHudPayload;
import harsh.cobbletournaments.network.TournamentParticipantsPayload;
import harsh.cobbletournaments.tournament.TournamentEventHandler;
import harsh.cobbletournaments.tournament.TournamentScheduleManager;
import harsh.cobbletournaments.tournament.TournamentScheduler;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Cobbletournaments implements ModInitializer {
	public static final String MOD_ID = "cobbletournaments";
	/**
	 * Shared logger under the mod id, also used by the placeholder registration.
	 */
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	@Override
	public void onInitialize() {
		LOGGER.info("Initializing CobbleTournaments...");

		// Register S2C payloads (Server -> Client)
		PayloadTypeRegistry.playS2C().register(OpenTeamScreenPayload.ID, OpenTeamScreenPayload.CODEC);
		// Server-to-client types must be registered with their codecs so the server can encode
		// them when sending to players.
		PayloadTypeRegistry.playS2C().register(TeamHudPayload.ID, TeamHudPayload.CODEC);
		PayloadTypeRegistry.playS2C().register(TournamentHudPayload.ID, TournamentHudPayload.CODEC);
		PayloadTypeRegistry.playS2C().register(ChampionPermissionPayload.ID, ChampionPermissionPayload.CODEC);
		PayloadTypeRegistry.playS2C().register(TournamentParticipantsPayload.ID, TournamentParticipantsPayload.CODEC);
		PayloadTypeRegistry.playS2C().register(ChampionChallengeNotifyPayload.ID, ChampionChallengeNotifyPayload.CODEC);
		PayloadTypeRegistry.playS2C().register(ChampionTeamSelectPayload.ID, ChampionTeamSelectPayload.CODEC);
		PayloadTypeRegistry.playS2C().register(ChampionTimerUpdatePayload.ID, ChampionTimerUpdatePayload.CODEC);
		PayloadTypeRegistry.playS2C().register(ChampionTeamCancelPayload.ID, ChampionTeamCancelPayload.CODEC);

		// Register C2S payloads (Client -> Server)
		PayloadTypeRegistry.playC2S().register(ChampionChallengeC2SPayload.ID, ChampionChallengeC2SPayload.CODEC);
		// Client-to-server types are registered so incoming packets decode into the records the
		// receivers below are given.
		PayloadTypeRegistry.playC2S().register(ChampionChallengeAcceptC2SPayload.ID, ChampionChallengeAcceptC2SPayload.CODEC);
		PayloadTypeRegistry.playC2S().register(ChampionTeamSubmitC2SPayload.ID, ChampionTeamSubmitC2SPayload.CODEC);

		// Register C2S receivers
		ServerPlayNetworking.registerGlobalReceiver(ChampionChallengeC2SPayload.ID, (payload, context) -> {
			// The handling is queued on the server executor so the champion manager runs its logic
			// on the server's own thread, where the tick handlers also run.
			context.server().execute(() -> {
				// The target id comes from the packet, but the challenger is always the
				// connection's player, never a value from the payload.
				ChampionManager.INSTANCE.handleChallengeRequest(
					context.player(), payload.targetId(), context.server()
				);
			});
		});

		ServerPlayNetworking.registerGlobalReceiver(ChampionChallengeAcceptC2SPayload.ID, (payload, context) -> {
			context.server().execute(() -> {
				// No payload field is read; the accepting player comes from the connection.
				ChampionManager.INSTANCE.handleAcceptRequest(context.player(), context.server());
			});
		});

		ServerPlayNetworking.registerGlobalReceiver(ChampionTeamSubmitC2SPayload.ID, (payload, context) -> {
			context.server().execute(() -> {
				// The player is passed as method_5667, the same key the disconnect handler uses to
				// clear pending data, alongside the chosen ids from the payload.
				ChampionManager.INSTANCE.submitTeamSelection(
					context.player().method_5667(), payload.selectedUUIDs(), context.server()
				);
			});
		});

		// Send champion permission on player join
		ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
			// A joining player is sent their champion permission and the current participant list,
			// so the client starts in step with the server without waiting for later updates.
			ChampionManager.INSTANCE.sendPermissionToClient(handler.method_32311());
			// Sync tournament participants to the joining player
			TournamentCommand.sendParticipantsToPlayer(handler.method_32311());
		});

		// Clean up champion pending data on disconnect
		ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
			// Dropping pending champion entries for the leaving player keeps timers and challenges
			// from waiting on someone who is gone.
			ChampionManager.INSTANCE.removePendingForPlayer(handler.method_32311().method_5667(), server);
		});

		// Initialize config
		ConfigManager.initialize();

		// Register Placeholder API placeholders (if available)
		if (FabricLoader.getInstance().isModLoaded("placeholder-api")) {
			// Placeholder classes are only reached when that mod is loaded, so servers without it
			// never load the eu.pb4 types.
			TournamentPlaceholders.register();
		}

		// Initialize battle manager
		BattleManager.INSTANCE.initialize();

		// Champion mode battle validation
		ChampionManager.INSTANCE.initializeBattleValidation();

		// Tournament event handlers
		TournamentEventHandler.initialize();

		// Stop the scheduler when the server stops
		ServerLifecycleEvents.SERVER_STOPPING.register(server -> {
			// The scheduler may be absent, so stop is only called when one exists.
			TournamentScheduler scheduler = TournamentCommand.getScheduler();
			if (scheduler != null) {
				scheduler.stop();
			}
		});

		// Register per-tick updates
		ServerTickEvents.END_SERVER_TICK.register(server -> {
			// Order per tick: the active scheduler first, then scheduled tournaments with the
			// current config, then champion challenges, team selections and battle timers.
			TournamentScheduler scheduler = TournamentCommand.getScheduler();
			if (scheduler != null) {
				scheduler.tick();
			}

			// Scheduled tournaments tick
			TournamentScheduleManager.tick(server, ConfigManager.getConfig());

			// Champion manager ticks
			ChampionManager.INSTANCE.tickPendingChallenges(server);
			ChampionManager.INSTANCE.tickTeamSelections(server);
			ChampionManager.INSTANCE.tickBattleTimers(server);
		});

		// Register tournament commands
		CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
			// Both command trees are added each time the dispatcher is built.
			TournamentCommand.register(dispatcher);
			ChampionCommand.register(dispatcher);
		});

		LOGGER.info("CobbleTournaments initialized successfully!");
	}
}
