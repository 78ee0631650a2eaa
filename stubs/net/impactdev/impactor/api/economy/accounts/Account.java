// Stand-in for Impactor's economy API (not served by Maven Central): one player's balance in one currency.
package net.impactdev.impactor.api.economy.accounts;

import java.math.BigDecimal;
import java.util.UUID;

import net.impactdev.impactor.api.economy.currency.Currency;
import net.impactdev.impactor.api.economy.transactions.EconomyTransaction;

/**
 * Keeps the balance only in memory, starting at zero. A withdrawal larger than the balance fails
 * and leaves the balance unchanged.
 */
public final class Account {
    private final Currency currency;
    private final UUID owner;
    private BigDecimal balance = BigDecimal.ZERO;

    public Account(Currency currency, UUID owner) {
        this.currency = currency;
        this.owner = owner;
    }

    public Currency currency() {
        return currency;
    }

    public UUID owner() {
        return owner;
    }

    public synchronized BigDecimal balance() {
        return balance;
    }

    public synchronized EconomyTransaction deposit(BigDecimal amount) {
        balance = balance.add(amount);
        return new EconomyTransaction(true);
    }

    public synchronized EconomyTransaction withdraw(BigDecimal amount) {
        if (balance.compareTo(amount) < 0) {
            return new EconomyTransaction(false);
        }
        balance = balance.subtract(amount);
        return new EconomyTransaction(true);
    }
}
