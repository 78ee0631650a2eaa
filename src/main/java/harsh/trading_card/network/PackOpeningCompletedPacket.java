/*
 * Handles the client's report that a pack opening has finished and gives the player the cards the
 * server set aside when it sent the pack. On the server thread, the handler removes the player's
 * entries from PackOpeningPacket.PENDING_CARDS and PENDING_FUTURES and completes the future. It
 * then gives the cards to the player and plays a sound at the player's position. The card list
 * inside the payload is decoded but never used for granting, so what the player receives is fixed
 * by what PackOpeningPacket remembered. isRegistered keeps register from running its registrations
 * twice.
 */
package harsh.trading_card.network;

import harsh.trading_card.Trading_card;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_7923;
import net.minecraft.class_8710;
import net.minecraft.class_9139;
import net.minecraft.class_9279;
import net.minecraft.class_9334;

public class PackOpeningCompletedPacket {
    public static final class_2960 PACK_OPENING_COMPLETED_PACKET_ID = 
        class_2960.method_60655("trading_card", "pack_opening_completed");
    
    private static boolean isRegistered = false;
    
    // Simple data container for the payload
    public record PackOpeningCompletedPayload(String packName, List<class_1799> cards) implements class_8710 {
        // Define the packet ID
        public static final class_8710.class_9154<PackOpeningCompletedPayload> ID = 
            new class_8710.class_9154<>(PACK_OPENING_COMPLETED_PACKET_ID);
        
        // Accessor methods for our fields
        public String getPackName() { return packName; }
        public List<class_1799> getCards() { return cards; }
        
        // Define a simple codec for serialization/deserialization using class_2540
        public static final class_9139<class_2540, PackOpeningCompletedPayload> CODEC = new class_9139<>() {
            @Override
            public void encode(class_2540 buf, PackOpeningCompletedPayload payload) {
                // Wire layout: packName, an int count, then for each card a boolean flag and, when
                // the flag is true, a registry id, a count and an optional compound. decode must
                // read these in exactly this order.
                buf.method_10814(payload.packName);
                
                // Write the list of cards
                buf.method_53002(payload.cards.size());
                // A stack for which method_7960 is true is written as a false flag only, and
                // decode turns it into class_1799.field_8037.
                for (class_1799 card : payload.cards) {
                    buf.method_52964(!card.method_7960());
                    if (!card.method_7960()) {
                        buf.method_10804(class_7923.field_41178.method_10206(card.method_7909()));
                        buf.method_52997(card.method_7947());
                        
                        // Write NBT data if present
                        class_2487 nbt = null;
                        // Only the class_9334.field_49628 component travels with a card; any other
                        // data on the stack is not written.
                        class_9279 customData = card.method_57824(class_9334.field_49628);
                        if (customData != null) {
                            nbt = customData.method_57463();
                        }
                        // nbt stays null when the component is absent, and decode then attaches
                        // nothing.
                        buf.method_10794(nbt);
                    }
                }
            }
            
            @Override
            public PackOpeningCompletedPayload decode(class_2540 buf) {
                String packName = buf.method_19772();
                
                // Read the list of cards
                int cardCount = buf.readInt();
                List<class_1799> cards = new ArrayList<>();
                for (int i = 0; i < cardCount; i++) {
                    boolean isNotEmpty = buf.readBoolean();
                    if (isNotEmpty) {
                        int itemId = buf.method_10816();
                        // The count is read as one byte and masked to 0–255. For example, a signed
                        // byte of -56 becomes 200.
                        int count = buf.readByte() & 0xFF;
                        class_2487 nbt = buf.method_10798();
                        
                        class_1799 stack = new class_1799(
                            class_7923.field_41178.method_10200(itemId),
                            count
                        );
                        
                        // Apply NBT if present
                        if (nbt != null) {
                            // The compound is reattached under the same component it was taken
                            // from in encode.
                            stack.method_57379(class_9334.field_49628, class_9279.method_57456(nbt));
                        }
                        
                        cards.add(stack);
                    } else {
                        cards.add(class_1799.field_8037);
                    }
                }
                
                return new PackOpeningCompletedPayload(packName, cards);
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
                // First register the payload type
                PayloadTypeRegistry.playC2S().register(
                    PackOpeningCompletedPayload.ID,
                    PackOpeningCompletedPayload.CODEC
                );
                
                // Then register the receiver
                ServerPlayNetworking.registerGlobalReceiver(
                    PackOpeningCompletedPayload.ID,
                    (payload, context) -> {
                        // Queued onto the server executor before the shared maps and the player's
                        // inventory are touched.
                        context.server().execute(() -> {
                            // Removing both entries means a repeated completion message finds
                            // nothing and grants no cards.
                            List<class_1799> pendingCards = PackOpeningPacket.PENDING_CARDS.remove(context.player().method_5667());
                            // Completing the future with null releases whoever waits on
                            // sendPackOpeningAnimation, and with it any earlier future chained to
                            // this one.
                            java.util.Optional.ofNullable(PackOpeningPacket.PENDING_FUTURES.remove(context.player().method_5667())).ifPresent(future -> future.complete(null));
                            // A completion with no matching send still logs and plays the sound,
                            // with zero cards.
                            if (pendingCards == null) {
                                pendingCards = new ArrayList<>();
                            }

                            // Log that we received completion notification   
                            Trading_card.LOGGER.info("Pack opening completion for " + 
                                context.player().method_5477().getString() + " - " + 
                                pendingCards.size() + " cards");
                                
                            // Give the cards to the player, dropping those that don't fit
                            for (class_1799 card : pendingCards) {
                                if (!context.player().method_31548().method_7394(card)) {
                                    context.player().method_7328(card, false);
                                }
                            }
                            
                            // Play a sound after the pack opening
                            context.player().method_37908().method_8396(
                                null,
                                context.player().method_24515(),
                                class_3417.field_15197,
                                class_3419.field_15248,
                                0.8F,
                                1.0F
                            );
                        });
                    });
                
                // Set only after both registrations succeed, so a failed attempt can be retried by
                // calling register again.
                isRegistered = true;
            } catch (IllegalArgumentException e) {
                Trading_card.LOGGER.warn("Failed to register PackOpeningCompletedPacket: " + e.getMessage());
                e.printStackTrace();
            }
        }
    }
}
