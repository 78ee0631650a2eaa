package harsh.trainer_card.server;

import harsh.trainer_card.network.NetworkHandler;

import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public class BadgeUpdateListener {
    
    /**
     * Has no guard, so calling it twice adds duplicate join handlers. BadgeRefreshTask guards
     * itself.
     */
    public static void register() {
        // Hook into player join to record first connection time and send badge data
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            class_3222 player = handler.method_32311();
            // Recorded directly in the join callback. The two sends run inside the task passed to
            // server.method_20493.
            TrainerDataCache.setFirstConnectionTime(player);
            
            server.method_20493(() -> {
                NetworkHandler.sendBadgeDataToPlayer(player);
                NetworkHandler.sendBadgeDefinitionsToPlayer(player);
            });
        });
        
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {});
        
        // Register periodic refresh task
        BadgeRefreshTask.register();
    }
    
    /**
     * Refreshes every player's badge data, not only this player's.
     */
    public static void onBadgeChange(class_3222 player) {
        // Force refresh all badge data when a player's badges change
        NetworkHandler.broadcastAllPlayerBadges(player.method_5682());
    }
    
    public static void forceRefreshAllBadges(MinecraftServer server) {
        NetworkHandler.broadcastAllPlayerBadges(server);
    }
}
