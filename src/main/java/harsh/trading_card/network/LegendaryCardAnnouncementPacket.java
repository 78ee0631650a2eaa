/*
 * Lets a client ask the server to broadcast that it pulled a legendary card. The client-to-server
 * payload carries a player name and a card name, but the handler ignores the sent player name. It
 * announces only when the card name can be removed from PackOpeningPacket.DEALT_LEGENDARIES for
 * the sender, so each dealt legendary is announced at most once. isRegistered stops register from
 * adding the type and receiver twice. A failure that throws IllegalArgumentException is logged and
 * leaves the flag unset, so a later call retries.
 */
package harsh.trading_card.network;

import harsh.trading_card.Trading_card;

import java.util.ArrayList;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_5251;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

public class LegendaryCardAnnouncementPacket {
    public static final class_2960 LEGENDARY_CARD_ANNOUNCEMENT_ID = class_2960.method_60655("trading_card", "legendary_card_announcement");
    /**
     * Set only after both the payload type and the receiver registered without throwing.
     */
    private static boolean isRegistered = false;

    // Simple data container for the payload
    public record LegendaryCardAnnouncementPayload(String playerName, String pokemonName) implements class_8710 {
        // Define the packet ID
        public static final class_8710.class_9154<LegendaryCardAnnouncementPayload> ID = 
            new class_8710.class_9154<>(LEGENDARY_CARD_ANNOUNCEMENT_ID);
        
        // Define a simple codec for serialization/deserialization
        public static final class_9139<class_2540, LegendaryCardAnnouncementPayload> CODEC = new class_9139<>() {
            @Override
            public void encode(class_2540 buf, LegendaryCardAnnouncementPayload payload) {
                // Writes playerName and then pokemonName; decode reads them back in this same
                // order.
                buf.method_10814(payload.playerName);
                buf.method_10814(payload.pokemonName);
            }
            
            @Override
            public LegendaryCardAnnouncementPayload decode(class_2540 buf) {
                String playerName = buf.method_19772();
                String pokemonName = buf.method_19772();
                return new LegendaryCardAnnouncementPayload(playerName, pokemonName);
            }
        };
        
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return ID;
        }
    }

    public static void register() {
        if (!isRegistered) {
            try {
                // Register payload type
                PayloadTypeRegistry.playC2S().register(LegendaryCardAnnouncementPayload.ID, LegendaryCardAnnouncementPayload.CODEC);

                // Register receiver
                ServerPlayNetworking.registerGlobalReceiver(LegendaryCardAnnouncementPayload.ID, (payload, context) -> {
                    // The handler's work is queued with the server's execute, so the shared lists
                    // and the player list are used from that executor rather than from the
                    // callback.
                    context.server().execute(() -> {
                        // Only a legendary card dealt to the sender is announced, under the sender's own name
                        if (!PackOpeningPacket.DEALT_LEGENDARIES.getOrDefault(context.player().method_5667(), new ArrayList<>()).remove(payload.pokemonName)) {
                            // remove on the fresh default list returns false, so a sender with no
                            // recorded legendaries is ignored. Because remove takes out only one
                            // matching name, two identical legendaries allow two announcements.
                            return;
                        }
                        // The announced name comes from the server's own record of the sender,
                        // never from payload.playerName.
                        String playerName = context.player().method_5477().getString();

                        // Format the message with legendary styling
                        String messageText = playerName + " opened a booster pack and received the legendary " + payload.pokemonName + "!";
                        // The prefix gets class_124.field_1068, and the message body gets a single
                        // RGB color built from 0x98DF, which is 0x0098DF.
                        class_2561 message = class_2561.method_43470("\u20c0 \u203d ").method_27692(class_124.field_1068)
                            .method_10852(class_2561.method_43470(messageText).method_27694(style -> style.method_27703(class_5251.method_27717(0x98DF))));

                        // Send to all players
                        context.server().method_3760().method_43514(message, false);

                        //Logger
                        Trading_card.LOGGER.info("LEGENDARY CARD: " + playerName + " received " + payload.pokemonName);
                    });
                });

                isRegistered = true;
            } catch (IllegalArgumentException e) {
                // The error is logged and not rethrown, so startup continues without this packet
                // registered.
                Trading_card.LOGGER.warn("Failed to register LegendaryCardAnnouncementPacket: " + e.getMessage());
                e.printStackTrace();
            }
        }
    }
}
