package harsh.trading_card.service;

import harsh.trading_card.TradingCardItem;
import harsh.trading_card.data.CardCollectionManager;
import harsh.trading_card.network.CardCollectionPacket;

import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

/**
 * Static helpers for card collections. Redemption and sync act only on the server, while lookups
 * work on either side.
 */
public class CardService {

    /**
     * Redeems a trading card from a player's hand.
     * 
     * This removes one card from the player's stack and adds it to their
     * collection.
     * 
     * @param player   The player redeeming the card
     * @param cardStack The item stack containing the card
     * @return true if the card was successfully redeemed, false otherwise
     */
    public static boolean redeemCard(class_1657 player, class_1799 cardStack) {
        // Check if we're on the server side
        if (player.method_37908().field_9236) {
            // Client calls return false, so the card is removed and recorded only once, on the
            // server.
            return false;
        }

        // Get the card item and its ID
        if (!(cardStack.method_7909() instanceof TradingCardItem)) {
            return false;
        }

        TradingCardItem tradingCardItem = (TradingCardItem) cardStack.method_7909();
        String cardId = tradingCardItem.getCardId();

        // If the card ID includes the "trading_card:" namespace, keep just the path part
        if (cardId.startsWith("trading_card:")) {
            // Collection keys use the bare path, so "trading_card:x" and "x" are stored as the
            // same card.
            cardId = cardId.substring("trading_card:".length());
        }

        // Add the card to the player's collection
        CardCollectionManager.addCard(player.method_5667(), cardId);

        // Check if this is the first copy
        int cardCount = CardCollectionManager.getCardCount(player.method_5667(), cardId);

        // Remove one card from the stack
        cardStack.method_7934(1);

        // Notify the player
        if (cardCount == 1) {
            // The count is read after adding, so 1 means this redemption was the first copy. The
            // held stack loses one card either way.
            player.method_43496(class_2561.method_43470("Card unlocked: " + tradingCardItem.getDisplayName()));
        } else {
            player.method_43496(class_2561.method_43470("You now have " + cardCount + "x " + 
                tradingCardItem.getDisplayName() + " in your collection."));
        }

        // Sync the updated collection to the client
        syncPlayerCollection(player);

        return true;
    }

    /**
     * Checks if a player has a specific card in their collection.
     * 
     * @param player The player to check
     * @param cardId The card ID to check for
     * @return true if the player has the card, false otherwise
     */
    public static boolean hasCard(class_1657 player, String cardId) {
        // The client reads its cached collection, and the server reads storage by UUID. The id is
        // used as given, without the namespace stripping done in redeemCard.
        if (player.method_37908().field_9236) {
            // Client-side: use the client cache
            return CardCollectionManager.getCardCount(player, cardId) > 0;
        } else {
            // Server-side: use the server storage
            return CardCollectionManager.hasCard(player.method_5667(), cardId);
        }
    }

    /**
     * Gets the number of copies a player has of a specific card.
     * 
     * @param player The player to check
     * @param cardId The card ID to check for
     * @return The number of copies the player has of the card
     */
    public static int getCardCount(class_1657 player, String cardId) {
        // Same client and server split as hasCard.
        if (player.method_37908().field_9236) {
            // Client-side: use the client cache
            return CardCollectionManager.getCardCount(player, cardId);
        } else {
            // Server-side: use the server storage
            return CardCollectionManager.getCardCount(player.method_5667(), cardId);
        }
    }

    /**
     * Syncs the player's card collection to the client.
     * Only works on the server side.
     * 
     * @param player The player whose collection to sync
     */
    public static void syncPlayerCollection(class_1657 player) {
        // Only server players can be sent the collection. Anything else returns without sending.
        if (!(player instanceof class_3222)) {
            return;
        }

        CardCollectionPacket.sendCardCollection(player);
    }
}
