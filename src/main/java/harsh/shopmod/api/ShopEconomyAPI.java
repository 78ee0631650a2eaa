package harsh.shopmod.api;

import harsh.shopmod.data.PlayerData;
import harsh.shopmod.network.ShopNetworkHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_1657;
import net.minecraft.class_3222;

/**
 * Public API for the ShopMod Economy System.
 * Provides a consistent interface for all economic operations across mods.
 */
public class ShopEconomyAPI {

    // Listeners for economy events
    private static final List<EconomyChangeListener> economyListeners = new ArrayList<>();

    // PlayerShopData operations

    /**
     * Gets a player's current balance
     * @param player The player entity
     * @return The player's current balance
     */
    public static int getBalance(class_1657 player) {
        return PlayerData.getPlayerData(player).getCurrency();
    }

    /**
     * Gets a player's current balance by UUID
     * @param playerUuid The player's UUID
     * @return The player's current balance
     */
    public static int getBalance(UUID playerUuid) {
        return PlayerData.getPlayerData(playerUuid).getCurrency();
    }

    /**
     * Adds currency to a player
     * @param playerUuid The player's UUID
     * @param amount The amount to add
     */
    public static void addCurrency(UUID playerUuid, int amount) {
        // Zero or negative amounts are ignored: no save and no listener call.
        if (amount <= 0) {
            return;
        }

        // The UUID overloads only save and notify listeners; they never sync the client or record
        // a transaction.
        PlayerData.PlayerShopData data = PlayerData.getPlayerData(playerUuid);
        // The balance is read before the change so listeners receive both old and new values.
        int previousBalance = data.getCurrency();

        data.addCurrency(amount);
        PlayerData.saveData();

        // Notify listeners
        notifyListeners(playerUuid, previousBalance, data.getCurrency(),
                PlayerData.TransactionType.ADMIN);
    }

    /**
     * Removes currency from a player
     * @param playerUuid The player's UUID
     * @param amount The amount to remove
     * @return true if the transaction was successful
     */
    public static boolean removeCurrency(UUID playerUuid, int amount) {
        // A zero or negative amount counts as success, with the balance, save and listeners left
        // untouched.
        if (amount <= 0) {
            return true;
        }

        PlayerData.PlayerShopData data = PlayerData.getPlayerData(playerUuid);
        int previousBalance = data.getCurrency();

        // Save and listener calls happen only when the removal succeeds, so a failed removal
        // leaves no trace.
        boolean success = data.removeCurrency(amount);
        if (success) {
            PlayerData.saveData();

            // Notify listeners
            notifyListeners(playerUuid, previousBalance, data.getCurrency(),
                    PlayerData.TransactionType.ADMIN);
        }

        return success;
    }

    /**
     * Adds currency to a player using the player entity
     * @param player The player entity
     * @param amount The amount to add
     */
    public static void addCurrency(class_1657 player, int amount) {
        if (amount <= 0) {
            return;
        }

        PlayerData.PlayerShopData data = PlayerData.getPlayerData(player);
        int previousBalance = data.getCurrency();

        data.addCurrency(amount);
        PlayerData.saveData();

        // Sync with client
        if (player instanceof class_3222 serverPlayer) {
            // Client sync and transaction records apply only to server-side players; listeners are
            // notified either way.
            ShopNetworkHandler.syncPlayerCoins(serverPlayer);

            // Record transaction for the player
            PlayerData.recordTransaction(player, "api_transaction", "API Currency Addition",
                    amount, amount, PlayerData.TransactionType.ADMIN);
        }

        // Notify listeners
        notifyListeners(player.method_5667(), previousBalance, data.getCurrency(),
                PlayerData.TransactionType.ADMIN);
    }

    /**
     * Removes currency from a player using the player entity
     * @param player The player entity
     * @param amount The amount to remove
     * @return true if the transaction was successful
     */
    public static boolean removeCurrency(class_1657 player, int amount) {
        if (amount <= 0) {
            return true;
        }

        PlayerData.PlayerShopData data = PlayerData.getPlayerData(player);
        int previousBalance = data.getCurrency();

        boolean success = data.removeCurrency(amount);
        if (success) {
            PlayerData.saveData();

            // Sync with client
            if (player instanceof class_3222 serverPlayer) {
                ShopNetworkHandler.syncPlayerCoins(serverPlayer);

                // Record transaction for the player
                PlayerData.recordTransaction(player, "api_transaction", "API Currency Removal",
                        amount, -amount, PlayerData.TransactionType.ADMIN);
            }

            // Notify listeners
            notifyListeners(player.method_5667(), previousBalance, data.getCurrency(),
                    PlayerData.TransactionType.ADMIN);
        }

        return success;
    }

    /**
     * Sets a player's balance to an exact amount
     * @param player The player entity
     * @param amount The new balance amount
     */
    public static void setCurrency(class_1657 player, int amount) {
        // Negative targets are clamped to 0, and listeners receive this clamped value as the new
        // balance.
        if (amount < 0) {
            amount = 0;
        }

        PlayerData.PlayerShopData data = PlayerData.getPlayerData(player);
        int previousBalance = data.getCurrency();

        data.setCurrency(amount);
        PlayerData.saveData();

        // Sync with client
        if (player instanceof class_3222 serverPlayer) {
            ShopNetworkHandler.syncPlayerCoins(serverPlayer);

            // Record transaction for the player
            int difference = amount - previousBalance;
            // The amount is the absolute difference and the change is signed; for example, 50 set
            // to 20 records 30 and -30. An unchanged balance still records a zero entry.
            PlayerData.recordTransaction(player, "api_transaction", "API Currency Set",
                    Math.abs(difference), difference, PlayerData.TransactionType.ADMIN);
        }

        // Notify listeners
        notifyListeners(player.method_5667(), previousBalance, amount,
                PlayerData.TransactionType.ADMIN);
    }

    /**
     * Gets a player's transaction history
     * @param player The player entity
     * @return An unmodifiable list of transactions
     */
    public static List<PlayerData.Transaction> getTransactionHistory(class_1657 player) {
        // This is a read-only view of the stored list, so later transactions appear in it.
        return Collections.unmodifiableList(PlayerData.getPlayerData(player).getTransactions());
    }

    /**
     * Gets a player's recent transaction history
     * @param player The player entity
     * @param limit Maximum number of transactions to retrieve
     * @return An unmodifiable list of recent transactions
     */
    public static List<PlayerData.Transaction> getRecentTransactions(class_1657 player, int limit) {
        return Collections.unmodifiableList(PlayerData.getPlayerData(player).getRecentTransactions(limit));
    }

    /**
     * Checks if a player has enough currency for a purchase
     * @param player The player entity
     * @param amount The amount to check
     * @return true if the player has enough currency
     */
    public static boolean hasEnoughCurrency(class_1657 player, int amount) {
        // A zero or negative amount always passes.
        return getBalance(player) >= amount;
    }

    // Event system for economy changes

    /**
     * Registers a listener for economy changes
     * @param listener The listener to register
     */
    public static void registerEconomyChangeListener(EconomyChangeListener listener) {
        // Registering the same listener twice (by equals) keeps only one entry.
        if (!economyListeners.contains(listener)) {
            economyListeners.add(listener);
        }
    }

    /**
     * Unregisters a listener for economy changes
     * @param listener The listener to unregister
     */
    public static void unregisterEconomyChangeListener(EconomyChangeListener listener) {
        // Removing a listener that was never registered has no effect.
        economyListeners.remove(listener);
    }

    /**
     * Notifies all listeners of an economy change
     * @param playerUuid The affected player's UUID
     * @param oldBalance The previous balance
     * @param newBalance The new balance
     * @param transactionType The type of transaction
     */
    private static void notifyListeners(UUID playerUuid, int oldBalance, int newBalance,
                                        PlayerData.TransactionType transactionType) {
        // The balance is already saved before this runs. The list is iterated directly, so
        // listeners must not register or unregister from inside onEconomyChange.
        for (EconomyChangeListener listener : economyListeners) {
            try {
                listener.onEconomyChange(playerUuid, oldBalance, newBalance, transactionType);
            } catch (Exception e) {
                // A failing listener is logged and skipped, so the remaining listeners still run.
                e.printStackTrace();
            }
        }
    }

    /**
     * Listener interface for economy changes
     */
    public interface EconomyChangeListener {
        /**
         * Called when a player's economy is changed
         * @param playerUuid The affected player's UUID
         * @param oldBalance The previous balance
         * @param newBalance The new balance
         * @param transactionType The type of transaction
         */
        void onEconomyChange(UUID playerUuid, int oldBalance, int newBalance,
                             PlayerData.TransactionType transactionType);
    }
}
