/*
 * Registers the client's handlers for two server packets. Leaderboard data is stored in
 * ClientLeaderboardCache under its type, and an open request shows a new LeaderboardScreen.
 */
package harsh.chaos_leaderboards.client;

import harsh.chaos_leaderboards.client.ui.LeaderboardScreen;
import harsh.chaos_leaderboards.network.LeaderboardDataPayload;
import harsh.chaos_leaderboards.network.OpenLeaderboardPayload;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

@Environment(EnvType.CLIENT)
public class Chaos_leaderboardsClient implements ClientModInitializer {
	@Override
	public void onInitializeClient() {
		// Register client packet receiver for leaderboard data
		ClientPlayNetworking.registerGlobalReceiver(LeaderboardDataPayload.ID, (payload, context) -> {
			// Both handlers queue their work on the client through execute, so the cache and the
			// screen are not touched inside the receiver callback itself.
			context.client().execute(() -> {
				ClientLeaderboardCache.INSTANCE.updateLeaderboard(payload.type(), payload.entries());
			});
		});

		// Register client packet receiver for open leaderboard GUI
		ClientPlayNetworking.registerGlobalReceiver(OpenLeaderboardPayload.ID, (payload, context) -> {
			context.client().execute(() -> {
				context.client().method_1507(new LeaderboardScreen());
			});
		});
	}
}
