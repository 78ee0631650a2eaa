package harsh.trainer_card.economy;

import java.math.BigDecimal;
import java.util.UUID;

import net.impactdev.impactor.api.economy.EconomyService;
import net.impactdev.impactor.api.economy.accounts.Account;
import net.impactdev.impactor.api.economy.currency.Currency;
import net.impactdev.impactor.api.economy.transactions.EconomyTransaction;

/**
 * Integration with Impactor Economy API
 * 
 * This class uses Impactor's EconomyService to interact with the economy
 * for balance checks and transactions.
 */
public class ImpactorEconomyIntegration {
    /**
     * Eager singleton with an empty constructor, so loading this class does not touch the economy
     * API.
     */
    private static final ImpactorEconomyIntegration INSTANCE = new ImpactorEconomyIntegration();
    
    private EconomyService service;
    private Currency currency;
    private boolean initialized = false;
    private boolean initializationFailed = false;
    
    public static ImpactorEconomyIntegration getInstance() {
        return INSTANCE;
    }
    
    private ImpactorEconomyIntegration() {
        // Don't initialize immediately - do it lazily when first accessed
    }
    
    /**
     * Ensures the API is initialized when first needed
     */
    private void ensureInitialized() {
        // Both flags false means not yet tried or a retry is due. A null service, a null primary
        // currency or NoClassDefFoundError sets initializationFailed for good; any other Exception
        // leaves both false so the next call tries again.
        if (!initialized && !initializationFailed) {
            try {
                this.service = EconomyService.instance();
                if (this.service != null) {
                    this.currency = this.service.currencies().primary();
                    if (this.currency != null) {
                        this.initialized = true;
                    } else {
                        this.initializationFailed = true;
                    }
                } else {
                    this.initializationFailed = true;
                }
            } catch (NoClassDefFoundError e) {
                // Impactor API not available
                this.initializationFailed = true;
            } catch (Exception e) {
                // Couldn't initialize - will try again next time
            }
        }
    }
    
    /**
     * Check if economy is available
     */
    public boolean isAvailable() {
        ensureInitialized();
        // Once initializationFailed is set this stays false, so balances read as 0 and transfers
        // do nothing.
        return initialized && service != null && currency != null;
    }
    
    /**
     * Get account for a player UUID
     */
    private Account getAccount(UUID uuid) {
        try {
            // join blocks the calling thread until each lookup completes; any exception yields
            // null.
            boolean accountExists = this.service.hasAccount(uuid).join();
            if (!accountExists) {
                return this.service.account(uuid).join();
            }
            return this.service.account(this.currency, uuid).join();
        } catch (Exception e) {
            return null;
        }
    }
    
    /**
     * Get player balance using Impactor API
     */
    public int getBalance(UUID playerUuid) {
        ensureInitialized();
        if (!isAvailable()) return 0;
        try {
            Account account = getAccount(playerUuid);
            if (account == null) return 0;
            
            BigDecimal balance = account.balance();
            // intValue drops the fraction, so 12.75 becomes 12, and a balance beyond int range
            // keeps only the low 32 bits instead of clamping.
            return balance.intValue();
        } catch (Exception e) {
            return 0;
        }
    }
    
    /**
     * Add currency to player
     */
    public boolean addCurrency(UUID playerUuid, int amount) {
        ensureInitialized();
        // Zero or negative amounts are ignored without touching the account.
        if (!isAvailable() || amount <= 0) return false;
        try {
            Account account = getAccount(playerUuid);
            if (account != null) {
                return account.deposit(new BigDecimal(amount)).successful();
            }
        } catch (Exception e) {
            // Failures are reported as false
        }
        return false;
    }
    
    /**
     * Remove currency from player
     * @return true if successful, false otherwise
     */
    public boolean removeCurrency(UUID playerUuid, int amount) {
        ensureInitialized();
        // Zero or negative amounts return false without a withdrawal; otherwise the result is what
        // the transaction reports.
        if (!isAvailable() || amount <= 0) return false;
        try {
            Account account = getAccount(playerUuid);
            if (account == null) return false;
            
            // Withdraw using Impactor's withdraw method
            EconomyTransaction transaction = account.withdraw(new BigDecimal(amount));
            return transaction.successful();
        } catch (Exception e) {
            return false;
        }
    }
}
