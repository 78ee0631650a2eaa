package harsh.trainer_card;

import harsh.shopmod.data.PlayerData;

import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/**
 * Utility class for handling money transfers between players using the Impactor economy integration.
 */
public class MoneyTransferUtil {

    /**
     * Result enum for money transfer operations
     */
    public enum TransferResult {
        /**
         * SUCCESS carries an empty message, so only the failure values have text meant for the
         * player.
         */
        SUCCESS(""),
        API_NOT_AVAILABLE("Currency system not available."),
        INVALID_PARAMETERS("Invalid parameters."),
        INVALID_AMOUNT("Amount must be greater than 0."),
        INSUFFICIENT_FUNDS("You do not have enough Dollars."),
        PLAYER_NOT_FOUND("Player not found or offline."),
        SELF_TRANSFER("You cannot pay yourself."),
        TRANSACTION_FAILED("Transaction failed."),
        SERVER_ERROR("Server error.");

        private final String message;

        TransferResult(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }

        public boolean isSuccess() {
            return this == SUCCESS;
        }
    }

    /**
     * Check if the currency system is available
     * @return true if the currency system is available
     */
    public static boolean isApiAvailable() {
        try {
            // Any exception while obtaining or querying the integration is reported as unavailable
            // rather than thrown.
            return harsh.trainer_card.economy.ImpactorEconomyIntegration.getInstance().isAvailable();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Check if the PlayerData class from ShopMod is available
     * @return true if PlayerData is available
     */
    private static boolean isPlayerDataAvailable() {
        try {
            // The class is probed by name at runtime so the direct PlayerData calls below run only
            // when ShopMod is loaded.
            Class.forName("harsh.shopmod.data.PlayerData");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Get the balance of a player
     * @param player The player to check
     * @return The player's balance, 0 if API is not available
     */
    public static int getPlayerBalance(class_3222 player) {
        // Zero stands for no API, a null player and a lookup error alike, so it cannot be told
        // apart from an empty balance.
        if (!isApiAvailable() || player == null) {
            return 0;
        }

        try {
            return harsh.trainer_card.economy.ImpactorEconomyIntegration.getInstance().getBalance(player.method_5667());
        } catch (Exception e) {
            System.err.println("[TrainerCard] Error getting player balance: " + e.getMessage());
            return 0;
        }
    }

    /**
     * Transfer money from one player to another
     * @param fromPlayer The player sending the money
     * @param toPlayerName The name of the player receiving the money
     * @param amount The amount of money to transfer
     * @return Transfer result indicating success or specific failure reason
     */
    public static TransferResult transferMoney(class_3222 fromPlayer, String toPlayerName, int amount) {
        // The checks run in this order, and the balance is read before the recipient is looked up.
        // A sender short of funds therefore gets INSUFFICIENT_FUNDS even when the name is offline
        // or is their own.
        if (!isApiAvailable()) {
            return TransferResult.API_NOT_AVAILABLE;
        }
        if (fromPlayer == null || toPlayerName == null || toPlayerName.isEmpty()) {
            return TransferResult.INVALID_PARAMETERS;
        }
        if (amount <= 0) {
            return TransferResult.INVALID_AMOUNT;
        }

        try {
            // Get economy provider
            harsh.trainer_card.economy.ImpactorEconomyIntegration economy = harsh.trainer_card.economy.ImpactorEconomyIntegration.getInstance();

            // Check if sender has enough funds
            int senderBalance = economy.getBalance(fromPlayer.method_5667());
            if (senderBalance < amount) {
                return TransferResult.INSUFFICIENT_FUNDS;
            }

            // Find the recipient player
            MinecraftServer server = fromPlayer.method_5682();
            if (server == null) {
                return TransferResult.SERVER_ERROR;
            }

            // The lookup is by name among online players only, so an offline recipient gives
            // PLAYER_NOT_FOUND.
            class_3222 toPlayer = server.method_3760().method_14566(toPlayerName);
            if (toPlayer == null) {
                return TransferResult.PLAYER_NOT_FOUND;
            }

            // Check for self-transfer
            if (fromPlayer.method_5667().equals(toPlayer.method_5667())) {
                // The players are compared by UUID after the lookup, so this does not depend on
                // how the name was typed.
                return TransferResult.SELF_TRANSFER;
            }

            // Perform the transfer
            boolean removeSuccess = economy.removeCurrency(fromPlayer.method_5667(), amount);
            // Currency is removed before any is added, so a refused removal leaves both balances
            // untouched.
            if (!removeSuccess) {
                return TransferResult.TRANSACTION_FAILED;
            }

            if (!economy.addCurrency(toPlayer.method_5667(), amount)) {
                // Return the removed currency to the sender when the recipient cannot be credited.
                economy.addCurrency(fromPlayer.method_5667(), amount);
                return TransferResult.TRANSACTION_FAILED;
            }

            // Record transactions in ShopMod's PlayerData if available
            if (isPlayerDataAvailable()) {
                try {
                    // The description uses the name as the sender typed it, not the resolved
                    // player's name.
                    PlayerData.recordTransaction(fromPlayer, "transfer", "Paid to " + toPlayerName, 1, amount, PlayerData.TransactionType.BUY);
                    PlayerData.recordTransaction(toPlayer, "transfer", "Received from " + fromPlayer.method_5477().getString(), 1, amount, PlayerData.TransactionType.ADMIN);
                }
                // A failure to log the transaction does not undo the completed transfer.
                catch (NoSuchMethodError e) {
                    // NoSuchMethodError is an Error, not an Exception, so it needs its own catch.
                    // It arises when the loaded PlayerData lacks this recordTransaction signature.
                    e.printStackTrace();
                }
                // Catch any other potential errors during transaction logging.
                catch (Exception e) {
                    System.err.println("[TrainerCard] Failed to log transaction: " + e.getMessage());
                    e.printStackTrace();
                }
            } else {
                System.out.println("[TrainerCard] ShopMod PlayerData not available - skipping transaction logging");
            }

            // Notify sender and receiver
            fromPlayer.method_7353(class_2561.method_43470("You sent " + amount + " Dollars to " + toPlayerName + ".")
                    .method_27694(style -> style.method_36139(0x9EDEA2)), false);

            toPlayer.method_7353(class_2561.method_43470("You received " + amount + " Dollars from " + fromPlayer.method_5477().getString() + ".")
                    .method_27694(style -> style.method_36139(0x9EDEA2)), false);

            return TransferResult.SUCCESS;

        } catch (Exception e) {
            System.err.println("[TrainerCard] Error during money transfer: " + e.getMessage());
            // Any exception anywhere in the block maps to TRANSACTION_FAILED.
            return TransferResult.TRANSACTION_FAILED;
        }
    }

    /**
     * Format an amount as currency with grouping separators, followed by "Dollars"
     * @param amount The amount to format
     * @return Formatted currency string
     */
    public static String formatCurrency(int amount) {
        // The comma flag groups digits by the default locale. For example, 1234567 becomes
        // "1,234,567 Dollars" under an English locale.
        return String.format("%,d Dollars", amount);
    }
}
