package harsh.trainer_card;

import net.minecraft.class_3222;

/**
 * Utility class for getting trading card completion data from trading_card mod
 */
public class TradingCardUtil {

    /**
     * Get the player's trading card completion count
     * @param player The player to get data for
     * @return Number of unique cards collected, or 0 if data cannot be retrieved
     */
    public static int getTradingCardCompletion(class_3222 player) {
        try {
            // Get player's card data using reflection to access CardCollectionManager
            Class<?> cardCollectionManagerClass = Class.forName("harsh.trading_card.data.CardCollectionManager");
            java.lang.reflect.Method getPlayerDataMethod = cardCollectionManagerClass.getMethod("getPlayerData", java.util.UUID.class);

            // getPlayerData is invoked as a static method, hence the null target. A null player
            // throws and also yields 0.
            Object playerCardData = getPlayerDataMethod.invoke(null, player.method_5667());
            if (playerCardData == null) {
                return 0;
            }

            // Get the cards set from PlayerCardData
            java.lang.reflect.Method getCardsMethod = playerCardData.getClass().getMethod("getCards");
            @SuppressWarnings("unchecked")
            java.util.Set<String> cards = (java.util.Set<String>) getCardsMethod.invoke(playerCardData);

            // The Set already contains unique card names, so just return the size
            int uniqueCardCount = cards.size();

            return uniqueCardCount;
        } catch (Exception e) {
            // Log the full exception for debugging
            System.err.println("[TrainerCard] Error getting trading card completion: " + e.getMessage());
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Get the total number of available cards
     * @return Total number of cards, or default number if CardRegistry is not accessible
     */
    public static int getTotalTradingCardCount() {
        try {
            // Try to get all card names from CardRegistry
            Class<?> cardRegistryClass = Class.forName("harsh.trading_card.CardRegistry");
            java.lang.reflect.Method getAllCardNamesMethod = cardRegistryClass.getMethod("getAllCardNames");

            @SuppressWarnings("unchecked")
            java.util.List<String> allCards = (java.util.List<String>) getAllCardNamesMethod.invoke(null);

            // If the registry cannot be read, a fixed 1025 is returned instead, which keeps the
            // denominator nonzero.
            return allCards.size();
        } catch (Exception e) {
            // Log the error for debugging but don't crash
            System.err.println("[TrainerCard] Error getting total trading card count: " + e.getMessage());
            // Fall back to a fixed default count
            return 1025;
        }
    }

    /**
     * Get the formatted trading card completion string
     * @param player The player to get data for
     * @return Formatted string like "0/1025"
     */
    public static String getTradingCardCompletionString(class_3222 player) {
        int completion = getTradingCardCompletion(player);
        int total = getTotalTradingCardCount();
        // This produces "count/total", for example "12/1025", the form PlayerRankingUtil parses
        // for binder ranks.
        return completion + "/" + total;
    }

    /**
     * Get the trading card completion percentage
     * @param player The player to get data for
     * @return Completion percentage (0.0 to 100.0)
     */
    public static double getTradingCardCompletionPercentage(class_3222 player) {
        int completion = getTradingCardCompletion(player);
        int total = getTotalTradingCardCount();
        // An empty registry gives a total of 0, which is guarded here. Example: 41 of 1025 gives
        // 4.0.
        if (total == 0) return 0.0;
        return (double) completion / total * 100.0;
    }
}
