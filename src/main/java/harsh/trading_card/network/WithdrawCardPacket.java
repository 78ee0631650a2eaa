/*
 * Moves one card from a player's stored collection into their inventory. register adds the
 * client-to-server payload type once. processWithdrawal is the entry point: it marks each
 * player-and-card pair in pendingWithdrawals so the same card is not withdrawn twice at once.
 * processWithdrawalInternal then checks for inventory space, resolves the card item, removes one
 * card from the collection and gives the stack, and puts the card back if the give fails.
 * clearPlayerPendingWithdrawals drops a player's whole entry.
 */
package harsh.trading_card.network;

import harsh.trading_card.CardRegistry;
import harsh.trading_card.TradingCardItem;
import harsh.trading_card.Trading_card;
import harsh.trading_card.data.CardCollectionManager;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record WithdrawCardPacket(String cardId) implements class_8710 {
    public static final class_2960 WITHDRAW_CARD_PACKET_ID = class_2960.method_60655("trading_card", "withdraw_card");

    public static final class_8710.class_9154<WithdrawCardPacket> ID = new class_8710.class_9154<>(WITHDRAW_CARD_PACKET_ID);

    public static final class_9139<class_9129, WithdrawCardPacket> CODEC =
            class_9139.method_56434(class_9135.field_48554, WithdrawCardPacket::cardId, WithdrawCardPacket::new);

    private static boolean isRegistered = false;
    /**
     * Maps each player's UUID to the card ids currently being withdrawn. Concurrent map and key
     * sets let the check-and-add and the removal run without extra locking.
     */
    private static final Map<UUID, Set<String>> pendingWithdrawals = new ConcurrentHashMap<>();

    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }

    public static void register() {
        if (!isRegistered) {
            PayloadTypeRegistry.playC2S().register(ID, CODEC);
            isRegistered = true;
        }
    }

    public static void processWithdrawal(class_3222 player, String cardId) {
        UUID playerId = player.method_5667();

        Set<String> playerPendingWithdrawals = pendingWithdrawals.computeIfAbsent(playerId,
                k -> ConcurrentHashMap.newKeySet());

        // add returns false when the id is already present, which means another withdrawal of that
        // card is running for this player, so the second request is refused rather than queued.
        if (!playerPendingWithdrawals.add(cardId)) {
            player.method_7353(class_2561.method_30163("§fWithdrawal already in progress for this card."), false);
            return;
        }

        try {
            processWithdrawalInternal(player, cardId);
        } finally {
            playerPendingWithdrawals.remove(cardId);
            if (playerPendingWithdrawals.isEmpty()) {
                pendingWithdrawals.remove(playerId);
            }
        }
    }

    private static void processWithdrawalInternal(class_3222 player, String cardId) {
        class_1661 inventory = player.method_31548();

        // A result of -1 is treated as no free slot. The check runs before anything is removed
        // from the collection.
        if (inventory.method_7376() == -1) {
            player.method_7353(class_2561.method_30163("§fYour inventory is full!"), false);
            return;
        }

        TradingCardItem cardItem = Trading_card.TRADING_CARDS.get(cardId);
        // A bare id falls back to the namespaced one. For example, "pikachu" is also tried as
        // "trading_card:pikachu".
        if (cardItem == null && !cardId.contains(":")) {
            String namespacedCardId = "trading_card:" + cardId;
            cardItem = Trading_card.TRADING_CARDS.get(namespacedCardId);
        }

        if (cardItem != null) {
            // The count is looked up with cardId as the client sent it, not with the namespaced id
            // the item may have been found under, so the collection must store the same form of
            // id.
            int currentCount = CardCollectionManager.getCardCount(player.method_5667(), cardId);

            if (currentCount <= 0) {
                player.method_7353(class_2561.method_30163("§fYou don't have this card in your collection."), false);
                return;
            }

            class_1799 cardStack = new class_1799(cardItem);

            // The card is removed from the collection before it is given, so it never sits in both
            // places. If the give fails, the branch below adds it back.
            boolean removed = CardCollectionManager.removeCard(player.method_5667(), cardId);
            if (removed) {
                boolean added = player.method_31548().method_7394(cardStack);

                if (added) {
                    int remainingCount = CardCollectionManager.getCardCount(player.method_5667(), cardId);
                    String formattedName = CardRegistry.getCardName(cardId);

                    if (remainingCount > 0) {
                        player.method_7353(class_2561.method_30163("§fYou now have " + remainingCount + "x " + formattedName + " left in your collection."), false);
                    } else {
                        player.method_7353(class_2561.method_30163("§f" + formattedName + " withdrawn from your collection."), false);
                    }

                    CardCollectionPacket.sendCardCollection(player);
                } else {
                    // Rolls back the removal, so a full inventory leaves the collection count
                    // unchanged.
                    CardCollectionManager.addCard(player.method_5667(), cardId);
                    player.method_7353(class_2561.method_30163("§fFailed to withdraw card - inventory full!"), false);
                }
            } else {
                player.method_7353(class_2561.method_30163("§fYou don't have this card in your collection."), false);
            }
        } else {
            player.method_7353(class_2561.method_30163("§fInvalid card ID: " + cardId), false);
        }
    }

    /**
     * Removes every pending marker for the player. A withdrawal still running keeps its own set
     * reference and still releases its marker from that set.
     */
    public static void clearPlayerPendingWithdrawals(UUID playerId) {
        pendingWithdrawals.remove(playerId);
    }
}
