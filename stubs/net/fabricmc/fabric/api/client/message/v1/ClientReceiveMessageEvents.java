// Stand-in for Fabric API's client receive-message events: asked, on each client, whether a chat message shows.
package net.fabricmc.fabric.api.client.message.v1;

import java.time.Instant;

import com.mojang.authlib.GameProfile;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.class_2556;
import net.minecraft.class_2561;
import net.minecraft.class_7471;

public final class ClientReceiveMessageEvents {
    public static final Event<AllowChat> ALLOW_CHAT = EventFactory.createArrayBacked(AllowChat.class,
            listeners -> (message, signedMessage, sender, params, receptionTimestamp) -> {
                for (AllowChat listener : listeners) {
                    if (!listener.allowReceiveChatMessage(message, signedMessage, sender, params, receptionTimestamp)) {
                        return false;
                    }
                }
                return true;
            });

    public interface AllowChat {
        boolean allowReceiveChatMessage(class_2561 message, class_7471 signedMessage, GameProfile sender,
                class_2556.class_7602 params, Instant receptionTimestamp);
    }

    /** Told of each game (system) message the client receives; overlay for the action bar. */
    public static final Event<Game> GAME = EventFactory.createArrayBacked(Game.class, listeners -> (message, overlay) -> {
        for (Game listener : listeners) {
            listener.onReceiveGameMessage(message, overlay);
        }
    });

    public interface Game {
        void onReceiveGameMessage(class_2561 message, boolean overlay);
    }
}
