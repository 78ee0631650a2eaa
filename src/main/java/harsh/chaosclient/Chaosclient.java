/*
 * Server-side entry point that registers the game rules, the two server-to-client payload types
 * and the introduction command. It then keeps balances synced through
 * BalanceSyncManager.syncBalance, once when a player joins and again every 20 server ticks.
 */
package harsh.chaosclient;

import harsh.chaosclient.command.IntroductionCommand;
import harsh.chaosclient.gamerule.ChaosGameRules;
import harsh.chaosclient.network.BalanceSyncPayload;
import harsh.chaosclient.network.ShowIntroductionPayload;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;

/**
 * Головний клас мода для ініціалізації на сервері
 */
public class Chaosclient implements ModInitializer {
	@Override
	public void onInitialize() {
		ChaosGameRules.register();

		// Registering these types here gives each payload a codec before BalanceSyncManager or
		// other server code sends it.
		PayloadTypeRegistry.playS2C().register(BalanceSyncPayload.ID, BalanceSyncPayload.CODEC);
		PayloadTypeRegistry.playS2C().register(ShowIntroductionPayload.ID, ShowIntroductionPayload.CODEC);
		IntroductionCommand.register();
		ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
			BalanceSyncManager.syncBalance(handler.field_14140);
		});

		ServerTickEvents.END_SERVER_TICK.register(server -> {
			server.method_3760().method_14571().forEach(player -> {
				// The tick check runs inside the loop, once per player, but gives the same answer
				// for all of them, so every online player is synced together on ticks 20, 40, 60
				// and so on.
				if (server.method_3780() % 20 == 0) {
					BalanceSyncManager.syncBalance(player);
				}
			});
		});
	}
}
