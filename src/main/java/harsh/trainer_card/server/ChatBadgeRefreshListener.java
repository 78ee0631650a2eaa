/*
 * Hooks chat messages so that each one triggers a broadcast of every player's badge data through
 * NetworkHandler, and the registered flag keeps the hook from being added more than once.
 */
package harsh.trainer_card.server;

import harsh.trainer_card.network.NetworkHandler;

import net.fabricmc.fabric.api.message.v1.ServerMessageEvents;

public class ChatBadgeRefreshListener {
    
    private static boolean registered = false;
    
    public static void register() {
        // Registering twice would attach two callbacks, doubling the broadcasts for each message.
        if (registered) return;
        
        ServerMessageEvents.CHAT_MESSAGE.register((message, sender, params) -> {
            // Exceptions from the broadcast are caught and only their message is logged, so they
            // do not propagate into chat message handling.
            try {
                // Refresh all badge data when someone sends a chat message
                NetworkHandler.broadcastAllPlayerBadges(sender.method_5682());
            } catch (Exception e) {
                System.err.println("[TrainerCard] Error refreshing badges on chat: " + e.getMessage());
            }
        });
        
        registered = true;
        System.out.println("[TrainerCard] Chat badge refresh listener registered");
    }
}
