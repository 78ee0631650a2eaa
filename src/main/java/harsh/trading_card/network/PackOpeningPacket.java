/*
 * Starts a pack opening on a client and records what the player is owed until the client reports
 * completion. Both sendToPlayer and sendPackOpeningAnimation append the cards to PENDING_CARDS and
 * record legendary names in DEALT_LEGENDARIES before sending the server-to-client payload. Later,
 * PackOpeningCompletedPacket's handler drains PENDING_CARDS and PENDING_FUTURES, and
 * LegendaryCardAnnouncementPacket's handler removes names from DEALT_LEGENDARIES. The three maps
 * are package-visible, keyed by player UUID and shared by those handlers. register must run before
 * anything is sent.
 */
package harsh.trading_card.network;

import harsh.trading_card.TradingCardItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;
import net.minecraft.class_8710;
import net.minecraft.class_9139;
import net.minecraft.class_9279;
import net.minecraft.class_9334;

public class PackOpeningPacket {
    public static final class_2960 PACK_OPENING_PACKET_ID = class_2960.method_60655("trading_card", "open_pack_screen");
    private static boolean isRegistered = false;

    // Cards sent to each player that are handed out once the opening completes
    static final Map<UUID, List<class_1799>> PENDING_CARDS = new ConcurrentHashMap<>();
    // The futures of the openings, completed when the player's pack_opening_completed arrives
    static final Map<UUID, CompletableFuture<Void>> PENDING_FUTURES = new ConcurrentHashMap<>();
    // The names of the legendary cards dealt to each player, each of which the player's client announces once
    static final Map<UUID, List<String>> DEALT_LEGENDARIES = new ConcurrentHashMap<>();

    /**
     * Cards are appended rather than replaced, so a second send before completion adds to the
     * first batch, and one completion hands out both.
     */
    private static void rememberCards(class_3222 player, List<class_1799> cards) {
        PENDING_CARDS.computeIfAbsent(player.method_5667(), k -> new ArrayList<>()).addAll(cards);
        for (class_1799 card : cards) {
            // Only TradingCardItem cards whose rarity equals "legendary", ignoring case, are
            // recorded, and they are recorded by display name. The announcement handler matches
            // incoming pokemonName values against exactly these strings.
            if (card.method_7909() instanceof TradingCardItem tradingCard && tradingCard.getRarity().equalsIgnoreCase("legendary")) {
                DEALT_LEGENDARIES.computeIfAbsent(player.method_5667(), k -> new ArrayList<>()).add(tradingCard.getDisplayName());
            }
        }
    }

    // Simple data container for the payload
    public record PackOpeningPayload(String packName, List<class_1799> cards) implements class_8710 {
        // Define the packet ID
        public static final class_8710.class_9154<PackOpeningPayload> ID =
            new class_8710.class_9154<>(PACK_OPENING_PACKET_ID);

        // Define a simple codec for serialization/deserialization using class_2540
        public static final class_9139<class_2540, PackOpeningPayload> CODEC = new class_9139<>() {
            // Same layout as PackOpeningCompletedPayload.CODEC: name, int size, then per card a
            // flag and, for non-empty stacks, an id, a one-byte count and an optional compound.
            @Override
            public void encode(class_2540 buf, PackOpeningPayload payload) {
                buf.method_10814(payload.packName);

                // Write the list of cards
                buf.method_53002(payload.cards.size());
                for (class_1799 card : payload.cards) {
                    buf.method_52964(!card.method_7960());
                    if (!card.method_7960()) {
                        buf.method_10804(class_7923.field_41178.method_10206(card.method_7909()));
                        buf.method_52997(card.method_7947());

                        // Write NBT data if present
                        class_2487 nbt = null;
                        class_9279 customData = card.method_57824(class_9334.field_49628);
                        if (customData != null) {
                            nbt = customData.method_57463();
                        }
                        buf.method_10794(nbt);
                    }
                }
            }

            @Override
            public PackOpeningPayload decode(class_2540 buf) {
                String packName = buf.method_19772();

                // Read the list of cards
                int cardCount = buf.readInt();
                List<class_1799> cards = new ArrayList<>();
                for (int i = 0; i < cardCount; i++) {
                    boolean isNotEmpty = buf.readBoolean();
                    if (isNotEmpty) {
                        int itemId = buf.method_10816();
                        // Masking with 0xFF reads the count byte as unsigned, so a stored -56
                        // comes back as 200.
                        int count = buf.readByte() & 0xFF;
                        class_2487 nbt = buf.method_10798();

                        class_1799 stack = new class_1799(
                            class_7923.field_41178.method_10200(itemId),
                            count
                        );

                        // Apply NBT if present
                        if (nbt != null) {
                            stack.method_57379(class_9334.field_49628, class_9279.method_57456(nbt));
                        }

                        cards.add(stack);
                    } else {
                        cards.add(class_1799.field_8037);
                    }
                }

                return new PackOpeningPayload(packName, cards);
            }
        };

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return ID;
        }

    }

    /**
     * An IllegalArgumentException still marks the packet as registered, so later register calls do
     * nothing even after that failure.
     */
    public static void register() {
        if (!isRegistered) {
            try {
                PayloadTypeRegistry.playS2C().register(PackOpeningPayload.ID, PackOpeningPayload.CODEC);

                isRegistered = true;
            } catch (IllegalArgumentException e) {
                isRegistered = true;
            }
        }
    }

    public static void sendToPlayer(class_3222 player, String packName, List<class_1799> cards) {
        // Cards are remembered before sending so they are already in PENDING_CARDS when the
        // client's completion arrives. This path creates no future.
        rememberCards(player, cards);
        PackOpeningPayload payload = new PackOpeningPayload(packName, cards);
        ServerPlayNetworking.send(player, payload);
    }

    // Sends the payload and returns a future that completes when the client reports the opening done
    public static CompletableFuture<Void> sendPackOpeningAnimation(class_3222 player, String packName, List<class_1799> cards) {
        CompletableFuture<Void> future = new CompletableFuture<>();
        // put replaces any earlier future for this player and returns it, so only the newest
        // future stays in PENDING_FUTURES.
        CompletableFuture<Void> previous = PENDING_FUTURES.put(player.method_5667(), future);
        if (previous != null) {
            // An earlier opening still waiting finishes along with this one, whose completion hands out all remembered cards
            future.whenComplete((v, t) -> { if (t != null) previous.completeExceptionally(t); else previous.complete(v); });
        }

        // Send the payload
        rememberCards(player, cards);
        PackOpeningPayload payload = new PackOpeningPayload(packName, cards);
        ServerPlayNetworking.send(player, payload);

        // The returned future stays pending until PackOpeningCompletedPacket's handler removes it
        // from PENDING_FUTURES and completes it.
        return future;
    }
}
