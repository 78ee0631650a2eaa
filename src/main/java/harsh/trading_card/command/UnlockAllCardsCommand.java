/*
 * Grants a player every card ID known to the registry. It gathers the IDs for each generation in
 * CardBinderItem.CARD_GENERATIONS from CardRegistry and adds only the missing ones to the player's
 * collection through CardCollectionManager. It then sends the whole collection to the client with
 * CardCollectionPacket and reports a count to the sender. Any exception after the player check is
 * logged, shown to the sender and turned into result 0.
 */
package harsh.trading_card.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;

import harsh.trading_card.CardBinderItem;
import harsh.trading_card.CardRegistry;
import harsh.trading_card.Trading_card;
import harsh.trading_card.data.CardCollectionManager;
import harsh.trading_card.network.CardCollectionPacket;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public class UnlockAllCardsCommand {

    public static void register(CommandDispatcher<class_2168> dispatcher) {
        dispatcher.register(
                class_2170.method_9247("unlockallcards")
                        .requires(source -> source.method_9259(2))
                        .executes(UnlockAllCardsCommand::execute)
        );
    }

    private static int execute(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();

        if (!(source.method_9228() instanceof class_3222)) {
            source.method_9213(class_2561.method_43470("This command can only be used by players"));
            return 0;
        }

        class_3222 player = (class_3222) source.method_9228();

        try {
            // Get all cards from all generations
            Set<String> allCardIds = new HashSet<>();

            // Add cards from all generations
            for (String generation : CardBinderItem.CARD_GENERATIONS) {
                List<String> genCards = CardRegistry.getCardsByGeneration(generation);

                // The set merges the generation lists, so an ID returned for two generations is
                // added and counted once; lists of 100, 50 and 50 sharing 5 IDs give 195 distinct
                // IDs.
                allCardIds.addAll(genCards);
            }

            // An empty registry returns 0 before anything is added or sent to the client.
            if (allCardIds.isEmpty()) {
                source.method_9213(class_2561.method_43470("No cards found in registry"));
                return 0;
            }

            // Add all cards to collection
            int unlockedCount = 0;
            for (String cardId : allCardIds) {
                // Only adds and counts cards that were not yet in the collection
                boolean added = !CardCollectionManager.hasCard(player.method_5667(), cardId)
                        && CardCollectionManager.addCard(player.method_5667(), cardId);
                // hasCard short-circuits the check, so addCard is never called for cards already
                // owned; a player holding 20 of those 195 ends with unlockedCount 175 when each
                // addCard returns true.
                if (added) {
                    unlockedCount++;
                }
            }

            // Send updated collection to client
            CardCollectionPacket.sendCardCollection(player);

            // The copy is needed because the message lambdas below may only capture effectively
            // final locals.
            int finalUnlockedCount = unlockedCount;
            // totalCards is the number of distinct registry IDs gathered above, not a count read
            // back from the player's collection.
            int totalCards = allCardIds.size();

            if (finalUnlockedCount > 0) {
                source.method_9226(() -> class_2561.method_43470(
                        "§aSuccessfully unlocked " + finalUnlockedCount + " cards! " +
                                "Total cards in collection: " + totalCards), false);

                Trading_card.LOGGER.info("Player {} unlocked all cards ({} total)", player.method_5477().getString(), totalCards);
            } else {
                source.method_9226(() -> class_2561.method_43470(
                        "§eAll cards were already unlocked! Total cards in collection: " + totalCards), false);
            }

            return 1;

        } catch (Exception e) {
            // The collection packet is sent only after the loop finishes, so an exception inside
            // the loop skips it even when some cards were already added.
            Trading_card.LOGGER.error("Error unlocking all cards for player {}: {}",
                    player.method_5477().getString(), e.getMessage(), e);
            source.method_9213(class_2561.method_43470("§cError unlocking cards: " + e.getMessage()));
            return 0;
        }
    }


}
