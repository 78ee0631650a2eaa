/*
 * Sets up the leaderboard mod at startup: loads message, broadcast and webhook settings, connects
 * the catch webhook, fills the player stats cache and the first-catch records, then registers
 * event handlers, commands and network payloads. All loading runs before any handler or command is
 * registered. Clients ask for a board with a request payload and get the top entries of that type
 * back.
 */
package harsh.chaos_leaderboards;

import harsh.chaos_leaderboards.commands.FirstCatchCommand;
import harsh.chaos_leaderboards.commands.LeaderboardCommand;
import harsh.chaos_leaderboards.config.BroadcastConfig;
import harsh.chaos_leaderboards.config.DiscordWebhookConfig;
import harsh.chaos_leaderboards.config.Messages;
import harsh.chaos_leaderboards.data.LeaderboardEntry;
import harsh.chaos_leaderboards.discord.CatchWebhookHandler;
import harsh.chaos_leaderboards.events.CobblemonEventHandlers;
import harsh.chaos_leaderboards.network.LeaderboardDataPayload;
import harsh.chaos_leaderboards.network.OpenLeaderboardPayload;
import harsh.chaos_leaderboards.network.RequestLeaderboardPayload;

import java.util.List;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;

public class Chaos_leaderboards implements ModInitializer {
	@Override
	public void onInitialize() {
		Messages.INSTANCE.load();
		BroadcastConfig.INSTANCE.load();
		DiscordWebhookConfig.INSTANCE.load();
		
		CatchWebhookHandler.INSTANCE.connect();
		
		LeaderboardManager.INSTANCE.loadAllStats();
		FirstCatchTracker.INSTANCE.load();

		// The server object exists only once it has started, so Messages receives it here rather
		// than during initialization.
		ServerLifecycleEvents.SERVER_STARTED.register(server -> {
			Messages.INSTANCE.setServer(server);
		});

		CobblemonEventHandlers.INSTANCE.register();

		CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
			LeaderboardCommand.INSTANCE.register(dispatcher);
			FirstCatchCommand.INSTANCE.register(dispatcher, registryAccess);
		});

		// Two payload types go from server to client and one from client to server; each is
		// registered before the receiver below uses it.
		PayloadTypeRegistry.playS2C().register(LeaderboardDataPayload.ID, LeaderboardDataPayload.CODEC);
		PayloadTypeRegistry.playS2C().register(OpenLeaderboardPayload.ID, OpenLeaderboardPayload.CODEC);
		PayloadTypeRegistry.playC2S().register(RequestLeaderboardPayload.ID, RequestLeaderboardPayload.CODEC);

		ServerPlayNetworking.registerGlobalReceiver(RequestLeaderboardPayload.ID, (payload, context) -> {
			context.server().execute(() -> {
				// The requested board type passes straight through; at most 25 entries come back,
				// fewer when fewer visible players have stats.
				List<LeaderboardEntry> entries = LeaderboardManager.INSTANCE.getTopPlayers(payload.type(), 25);
				LeaderboardDataPayload response = new LeaderboardDataPayload(payload.type(), entries);
				// The reply goes only to the player who sent the request.
				ServerPlayNetworking.send(context.player(), response);
			});
		});
	}
}
