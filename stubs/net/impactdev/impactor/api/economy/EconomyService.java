// Stand-in for Impactor's economy API (not served by Maven Central): accounts kept in memory per currency;
// the primary currency is impactor:dollars, and chaos:gems is a second one.
package net.impactdev.impactor.api.economy;

import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

import net.impactdev.impactor.api.economy.accounts.Account;
import net.impactdev.impactor.api.economy.currency.Currency;
import net.kyori.adventure.key.Key;

public final class EconomyService {
    private static final EconomyService INSTANCE = new EconomyService();
    private final Currency primary = new Currency(Key.key("impactor", "dollars"));
    private final Currency gems = new Currency(Key.key("chaos", "gems"));
    private final Map<String, Account> accounts = new ConcurrentHashMap<>();

    public static EconomyService instance() {
        return INSTANCE;
    }

    public CurrencyProvider currencies() {
        return new CurrencyProvider();
    }

    public CompletableFuture<Account> account(UUID uuid) {
        return account(primary, uuid);
    }

    public CompletableFuture<Account> account(Currency currency, UUID uuid) {
        return CompletableFuture.completedFuture(
                accounts.computeIfAbsent(currency.key().asString() + "/" + uuid, k -> new Account(currency, uuid)));
    }

    public CompletableFuture<Boolean> hasAccount(UUID uuid) {
        return CompletableFuture.completedFuture(accounts.containsKey(primary.key().asString() + "/" + uuid));
    }

    public final class CurrencyProvider {
        public Currency primary() {
            return primary;
        }

        public Optional<Currency> currency(Key key) {
            // Only these two keys resolve here; any other key gives an empty result, whatever
            // currencies a server has configured in Impactor.
            return key.equals(primary.key()) ? Optional.of(primary) : key.equals(gems.key()) ? Optional.of(gems) : Optional.empty();
        }
    }
}
