/*
 * Keeps the client's recent shop transactions, newest first and capped at MAX_TRANSACTIONS, in
 * shared static state. addTransaction inserts at the front and trims the oldest entry, and
 * getRecentTransactions returns a view of the front of that list.
 */
package harsh.shopmod.client;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Stores client-side transaction history data.
 */
@Environment(EnvType.CLIENT)
public class ClientTransactionData {
    // Store recent transactions
    public static final List<Transaction> recentTransactions = new ArrayList<>();
    // Maximum number of transactions to store
    public static final int MAX_TRANSACTIONS = 10;

    /**
     * Immutable record of one trade; its formatted text is what gets displayed.
     */
    @Environment(EnvType.CLIENT)
    public static class Transaction {
        private final String itemName;
        private final int quantity;
        private final int price;
        private final boolean isBuy;

        public Transaction(String itemName, int quantity, int price, boolean isBuy) {
            this.itemName = itemName;
            this.quantity = quantity;
            this.price = price;
            this.isBuy = isBuy;
        }

        public String getItemName() {
            return itemName;
        }

        public int getQuantity() {
            return quantity;
        }

        public int getPrice() {
            return price;
        }

        public boolean isBuy() {
            return isBuy;
        }

        public String getFormattedText() {
            String action = isBuy ? "Bought" : "Sold";
            // Pack purchases such as a "Gen ... Pack" item get a sentence without the quantity;
            // every other entry reads like "Sold 3x Apple for ₽15".
            if (isBuy && itemName.startsWith("Gen ") && itemName.contains(" Pack")) {
                return "You bought " + itemName + " for ₽" + price + " PokéDollars";
            }
            return action + " " + quantity + "x " + itemName + " for ₽" + price;
        }
    }

    public static void addTransaction(Transaction transaction) {
        // Index 0 holds the newest entry, so trimming the last index drops the oldest.
        recentTransactions.add(0, transaction);
        // Keep only the most recent transactions
        if (recentTransactions.size() > MAX_TRANSACTIONS) {
            // One insert can push the size only one past the cap, so a single removal restores it.
            recentTransactions.remove(recentTransactions.size() - 1);
        }
    }

    public static void clear() {
        recentTransactions.clear();
    }

    /**
     * Gets a list of recent transactions
     * 
     * @param limit Maximum number of transactions to return
     * @return List of recent transactions
     */
    public static List<Transaction> getRecentTransactions(int limit) {
        if (recentTransactions.isEmpty()) {
            return Collections.emptyList();
        }

        // With 10 stored and a limit of 3, the three newest are returned; a negative limit makes
        // subList throw.
        int actualLimit = Math.min(limit, recentTransactions.size());
        // The result is a live view, so adding or clearing afterwards invalidates it.
        return recentTransactions.subList(0, actualLimit);
    }
}
