package harsh.shopmod.api;

import java.util.UUID;

/**
 * Compatibility wrapper for the ShopEconomy interface that forwards to the Impactor Economy API
 */
public class ShopEconomyCompat implements ShopEconomy {
    /**
     * Created eagerly when the class loads, so the delegate is looked up once.
     */
    private static final ShopEconomyCompat INSTANCE = new ShopEconomyCompat();
    private final ImpactorEconomyCompat impactorEconomy;

    /**
     * Gets the singleton instance
     * @return The instance
     */
    public static ShopEconomyCompat getInstance() {
        return INSTANCE;
    }

    private ShopEconomyCompat() {
        // The delegate is captured once and never replaced; every method forwards to it without
        // checks of its own.
        this.impactorEconomy = ImpactorEconomyCompat.getInstance();
    }

    @Override
    public boolean isAvailable() {
        return impactorEconomy.isAvailable();
    }

    @Override
    public int getBalance(UUID playerUuid) {
        return impactorEconomy.getBalance(playerUuid);
    }

    @Override
    public void addCurrency(UUID playerUuid, int amount) {
        impactorEconomy.addCurrency(playerUuid, amount);
    }

    @Override
    public boolean removeCurrency(UUID playerUuid, int amount) {
        return impactorEconomy.removeCurrency(playerUuid, amount);
    }

    /**
     * Gets a player's balance for a specific currency
     * @param playerUuid The player's UUID
     * @param currencyKey The currency key
     * @return The balance
     */
    public int getBalance(UUID playerUuid, String currencyKey) {
        return impactorEconomy.getBalance(playerUuid, currencyKey);
    }

    /**
     * Adds currency to a player for a specific currency type
     * @param playerUuid The player's UUID
     * @param amount The amount to add
     * @param currencyKey The currency key
     */
    public void addCurrency(UUID playerUuid, int amount, String currencyKey) {
        impactorEconomy.addCurrency(playerUuid, amount, currencyKey);
    }

    /**
     * Removes currency from a player for a specific currency type
     * @param playerUuid The player's UUID
     * @param amount The amount to remove
     * @param currencyKey The currency key
     * @return true if successful
     */
    public boolean removeCurrency(UUID playerUuid, int amount, String currencyKey) {
        return impactorEconomy.removeCurrency(playerUuid, amount, currencyKey);
    }

    /**
     * Gets the name of the active economy system
     * @return "Impactor Economy API" or "No Economy System Available" if not available
     */
    public String getActiveEconomySystem() {
        // Availability is checked on every call, so the reported name follows the delegate's
        // current state.
        if (impactorEconomy.isAvailable()) {
            return "Impactor Economy API";
        }
        return "No Economy System Available";
    }
}
