/*
 * Announces a successful trade-up to every player on the server. register adds a server-to-client
 * payload type once and sets isRegistered. sendTradeUpAnnouncement returns early until that flag
 * is set; after that it builds a styled chat message and broadcasts it through the server's player
 * list. The payload record's codec writes and reads its three strings in the same order.
 */
package harsh.trading_card.network;

import harsh.trading_card.Trading_card;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_124;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_5251;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

public class TradeUpAnnouncementPacket {
    public static final class_2960 TRADE_UP_ANNOUNCEMENT_ID = class_2960.method_60655("trading_card", "trade_up_announcement");
    /**
     * Set only after the registry call succeeds, so a failed register can be tried again, and
     * until then no announcements are sent.
     */
    private static boolean isRegistered = false;

    public record TradeUpAnnouncementPayload(String playerName, String cardName, String pokemonName) implements class_8710 {
        public static final class_8710.class_9154<TradeUpAnnouncementPayload> ID = new class_8710.class_9154<>(TRADE_UP_ANNOUNCEMENT_ID);
        public static final class_9139<class_2540, TradeUpAnnouncementPayload> CODEC = new class_9139<class_2540, TradeUpAnnouncementPayload>() {
            @Override
            public void encode(class_2540 buf, TradeUpAnnouncementPayload payload) {
                buf.method_10814(payload.playerName);
                buf.method_10814(payload.cardName);
                buf.method_10814(payload.pokemonName);
            }

            @Override
            public TradeUpAnnouncementPayload decode(class_2540 buf) {
                String playerName = buf.method_19772();
                String cardName = buf.method_19772();
                String pokemonName = buf.method_19772();
                return new TradeUpAnnouncementPayload(playerName, cardName, pokemonName);
            }
        };

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return ID;
        }
    }

    public static void register() {
        // After one successful registration, later calls do nothing, so the same id is not
        // registered twice.
        if (!isRegistered) {
            try {
                PayloadTypeRegistry.playS2C().register(TradeUpAnnouncementPayload.ID, TradeUpAnnouncementPayload.CODEC);
                isRegistered = true;
                Trading_card.LOGGER.info("Trade-up announcement packet registered successfully");
            } catch (Exception e) {
                Trading_card.LOGGER.error("Failed to register trade-up announcement packet", e);
            }
        }
    }

    public static void sendTradeUpAnnouncement(class_3222 serverPlayer, String cardName, String pokemonName) {
        if (!isRegistered) {
            Trading_card.LOGGER.warn("Attempted to send trade-up announcement before packet was registered");
            return;
        }

        try {
            String playerName = serverPlayer.method_5477().getString();
            // Underscores become spaces. For example, "pikachu_card" is shown as "pikachu card".
            String formattedCardName = cardName.replace("_", " ");

            // Create the server message
            String messageText = String.format("%s had a successful trade-up with their %s card!", playerName, formattedCardName);

            // The prefix gets the class_124 formatting. The sentence is appended as a sibling and
            // carries its own fixed RGB color from a style, so the two parts are styled
            // separately.
            class_2561 message = class_2561.method_43470("\u20c0 \u203d ")
                    .method_27692(class_124.field_1068)
                    .method_10852(class_2561.method_43470(messageText)
                            .method_27694(style -> style.method_27703(class_5251.method_27717(39135))));

            serverPlayer.method_5682().method_3760().method_43514(message, false);

        } catch (Exception e) {
            // Failures are only logged, so a broken announcement never interrupts the trade-in
            // that called it.
            Trading_card.LOGGER.error("Failed to send trade-up announcement", e);
        }
    }
}
