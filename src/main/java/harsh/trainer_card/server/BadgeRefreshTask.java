/*
 * Registers a server-tick callback that counts ticks and, every REFRESH_INTERVAL_TICKS ticks, asks
 * NetworkHandler to broadcast all players' badges when the player list checked below is not empty.
 */
package harsh.trainer_card.server;

import harsh.trainer_card.network.NetworkHandler;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;

public class BadgeRefreshTask {
    private static final int REFRESH_INTERVAL_TICKS = 6000; // 5 minutes
    private static int tickCounter = 0;
    private static boolean registered = false;

    public static void register() {
        // Without this guard a second call would add a second callback, and each would increment
        // the shared tickCounter, so the broadcast would fire every 3000 ticks instead of 6000.
        if (registered) return;

        ServerTickEvents.END_SERVER_TICK.register(serverInstance -> {
            tickCounter++;
            if (tickCounter >= REFRESH_INTERVAL_TICKS) {
                // The counter resets even when the list below is empty, so an empty server waits a
                // full interval before the next check.
                tickCounter = 0;
                if (!serverInstance.method_3760().method_14571().isEmpty()) {
                    NetworkHandler.broadcastAllPlayerBadges(serverInstance);
                }
            }
        });

        registered = true;
        System.out.println("[TrainerCard] Badge refresh task registered (refreshes every 5 minutes)");
    }
}
