/*
 * Connects the shop's ShopEconomy contract to the Impactor economy, and adds multi-currency
 * variants keyed by "namespace:value" strings. A single instance binds Impactor's EconomyService
 * and primary currency lazily, through ensureInitialized, which every balance operation calls
 * first. A null service, a null primary currency or missing Impactor classes disable the bridge
 * for good; any other exception leaves it uninitialized, so the next call tries again. Amounts are
 * whole ints converted to and from BigDecimal. Failures are logged and turned into 0, false or a
 * silent no-op instead of being thrown.
 */
package harsh.shopmod.api;

import harsh.shopmod.Shopmod;

import java.math.BigDecimal;
import java.util.Optional;
import java.util.UUID;

import net.impactdev.impactor.api.economy.EconomyService;
import net.impactdev.impactor.api.economy.accounts.Account;
import net.impactdev.impactor.api.economy.currency.Currency;
import net.impactdev.impactor.api.economy.transactions.EconomyTransaction;
import net.kyori.adventure.key.Key;

public class ImpactorEconomyCompat implements ShopEconomy {

    /**
     * Created eagerly, but the constructor does nothing, so loading this class never touches
     * Impactor.
     */
    private static final ImpactorEconomyCompat INSTANCE = new ImpactorEconomyCompat();
    private EconomyService service;
    private Currency currency;
    /**
     * initialized and initializationFailed are never both true. Once either is set,
     * ensureInitialized returns immediately and makes no further attempts.
     */
    private boolean initialized = false;
    private boolean initializationFailed = false;

    public static ImpactorEconomyCompat getInstance() {
        return INSTANCE;
    }

    public static void init() {
        Shopmod.LOGGER.info("Impactor economy integration ready (will initialize on first use).");
    }

    private ImpactorEconomyCompat() {
        // Lazy initialization - don't try to initialize here
    }

    private void ensureInitialized() {
        if (initialized || initializationFailed) return;

        try {
            service = EconomyService.instance();
            if (service == null) {
                Shopmod.LOGGER.error("EconomyService.instance() returned null!");
                initializationFailed = true;
                return;
            }

            currency = service.currencies().primary();
            if (currency != null) {
                Shopmod.LOGGER.info("Impactor Economy initialized successfully! Currency: " + currency.key());
                initialized = true;
            } else {
                Shopmod.LOGGER.error("Primary currency is null!");
                initializationFailed = true;
            }
        } catch (NoClassDefFoundError e) {
            Shopmod.LOGGER.error("Impactor classes not found! Is Impactor mod installed? Error: " + e.getMessage());
            initializationFailed = true;
        } catch (Exception e) {
            // Not ready yet; retried on next use
            Shopmod.LOGGER.warn("Impactor Economy not ready yet: " + e.getMessage());
        }
    }

    @Override
    public boolean isAvailable() {
        ensureInitialized();
        // Checks service and currency as well as the flag, although ensureInitialized sets
        // initialized only after both are non-null.
        return initialized && service != null && currency != null;
    }

    private Currency getCurrencyByKey(String currencyKey) {
        // Resolution order: a null or empty key gives the primary currency; a key equal to the
        // primary's "namespace:value" gives it without a lookup; any other key is looked up in
        // Impactor.
        if (currencyKey == null || currencyKey.isEmpty()) {
            return currency; // Return primary currency
        }

        // Try to match with primary currency first (faster)
        if (currency != null) {
            String primaryKey = currency.key().namespace() + ":" + currency.key().value();
            if (primaryKey.equals(currencyKey)) {
                return currency;
            }
        }

        // Try to look up by key in Impactor
        try {
            // Splits at the first colon only. "impactor:gold" gives ["impactor","gold"] and
            // "a:b:c" gives ["a","b:c"]. "gold" gives a single part, which skips the lookup and
            // falls back to the primary currency.
            String[] parts = currencyKey.split(":", 2);
            if (parts.length == 2) {
                Key key = Key.key(parts[0], parts[1]);
                Optional<Currency> found = service.currencies().currency(key);
                if (found.isPresent()) {
                    return found.get();
                }
            }
        } catch (Exception e) {
            // A malformed namespace or value makes Key.key throw, which lands here. An unknown but
            // well-formed key does not reach this catch; it falls back to the primary currency
            // without a log.
            Shopmod.LOGGER.warn("Currency '{}' not found in Impactor, falling back to primary", currencyKey);
        }

        // Fall back to primary currency
        return currency;
    }

    private Account getAccount(UUID uuid) {
        try {
            // join blocks the calling thread until Impactor answers. A failure surfaces as an
            // unchecked exception, which the catch below turns into null.
            boolean hasAccount = service.hasAccount(uuid).join();

            Account account;
            if (!hasAccount) {
                // Create account with primary currency
                Shopmod.LOGGER.info("Creating new account for " + uuid);
                account = service.account(uuid).join();
            } else {
                // Get account with primary currency
                account = service.account(currency, uuid).join();
            }

            // The balance read's result is discarded. Its purpose is to throw here if the account
            // cannot be read, so that the catch returns null instead of an unusable account.
            if (account != null) {
                // Access balance to check if account is accessible
                account.balance();
            } else {
                Shopmod.LOGGER.warn("Account is null for " + uuid);
            }

            return account;
        } catch (Exception e) {
            Shopmod.LOGGER.error("Error getting account for " + uuid + ": " + e.getMessage(), e);
            return null;
        }
    }

    @Override
    public int getBalance(UUID playerUuid) {
        ensureInitialized();
        if (!isAvailable()) {
            Shopmod.LOGGER.warn("Impactor not available, returning 0");
            return 0;
        }

        try {
            Account account = getAccount(playerUuid);
            if (account != null) {
                // intValue drops any fraction, e.g. 12.75 becomes 12. For balances beyond int
                // range it keeps only the low 32 bits.
                return account.balance().intValue();
            }
        } catch (Exception e) {
            Shopmod.LOGGER.error("Error getting balance: " + e.getMessage(), e);
        }

        // 0 is returned both when the economy is unavailable and when the lookup fails, so callers
        // cannot tell these cases apart from an empty balance.
        Shopmod.LOGGER.warn("Returning 0 as fallback");
        return 0;
    }

    @Override
    public void addCurrency(UUID playerUuid, int amount) {
        ensureInitialized();
        // Zero and negative amounts are rejected before Impactor is touched, e.g.
        // addCurrency(uuid, 0) logs a warning and returns.
        if (!isAvailable() || amount <= 0) {
            Shopmod.LOGGER.warn("Impactor not available or invalid amount");
            return;
        }

        try {
            Account account = getAccount(playerUuid);
            if (account != null) {
                // The transaction that deposit returns is not inspected, and the void signature
                // gives callers no success signal.
                account.deposit(new BigDecimal(amount));
            }
        } catch (Exception e) {
            Shopmod.LOGGER.error("Error adding currency: " + e.getMessage(), e);
        }
    }

    @Override
    public boolean removeCurrency(UUID playerUuid, int amount) {
        ensureInitialized();
        // Logged at info on every call, before the availability check.
        Shopmod.LOGGER.info("removeCurrency called for " + playerUuid + ", amount: " + amount);

        if (!isAvailable() || amount <= 0) {
            Shopmod.LOGGER.warn("Impactor not available or invalid amount");
            return false;
        }

        try {
            Account account = getAccount(playerUuid);
            if (account == null) {
                return false;
            }

            EconomyTransaction transaction = account.withdraw(new BigDecimal(amount));
            // The result is Impactor's verdict on the withdrawal. false here means Impactor
            // declined it; errors are handled by the catch.
            return transaction.successful();
        } catch (Exception e) {
            Shopmod.LOGGER.error("Error removing currency: " + e.getMessage(), e);
            return false;
        }
    }

    // Multi-currency methods
    public int getBalance(UUID playerUuid, String currencyKey) {
        // Same flow as the primary-currency getBalance, but the currency comes from
        // getCurrencyByKey, so an unknown key reads the primary balance.
        ensureInitialized();
        if (!isAvailable()) {
            return 0;
        }
        try {
            Currency cur = getCurrencyByKey(currencyKey);
            Account account = getAccount(playerUuid, cur);
            if (account == null) return 0;
            return account.balance().intValue();
        } catch (Exception e) {
            Shopmod.LOGGER.error("Error getting balance for currency '" + currencyKey + "': " + e.getMessage(), e);
            return 0;
        }
    }

    /**
     * An unknown or malformed key falls back to the primary currency, so the deposit lands there
     * instead of failing.
     */
    public void addCurrency(UUID playerUuid, int amount, String currencyKey) {
        ensureInitialized();
        if (!isAvailable() || amount <= 0) return;
        try {
            Currency cur = getCurrencyByKey(currencyKey);
            Account account = getAccount(playerUuid, cur);
            if (account != null) {
                account.deposit(new BigDecimal(amount));
            }
        } catch (Exception e) {
            Shopmod.LOGGER.error("Error adding currency '" + currencyKey + "': " + e.getMessage(), e);
        }
    }

    /**
     * An unrecognized key likewise withdraws from the primary currency. false covers an
     * unavailable economy, a non-positive amount, a missing account, a declined withdrawal and any
     * error.
     */
    public boolean removeCurrency(UUID playerUuid, int amount, String currencyKey) {
        ensureInitialized();
        if (!isAvailable() || amount <= 0) return false;
        try {
            Currency cur = getCurrencyByKey(currencyKey);
            Account account = getAccount(playerUuid, cur);
            if (account == null) return false;
            EconomyTransaction transaction = account.withdraw(new BigDecimal(amount));
            return transaction.successful();
        } catch (Exception e) {
            Shopmod.LOGGER.error("Error removing currency '" + currencyKey + "': " + e.getMessage(), e);
            return false;
        }
    }

    /**
     * This works like getAccount(UUID), except accounts are fetched or created in the given currency
     * and no balance probe is made.
     */
    private Account getAccount(UUID uuid, Currency cur) {
        try {
            return service.account(cur, uuid).join();
        } catch (Exception e) {
            Shopmod.LOGGER.error("Error getting account for " + uuid + ": " + e.getMessage(), e);
            return null;
        }
    }

    /**
     * Returns null until ensureInitialized has bound the service. This getter does not trigger
     * initialization.
     */
    public EconomyService getEconomyService() {
        return service;
    }

    public Currency getPrimaryCurrency() {
        return currency;
    }
}
