package org.selnonix.gts.api.economy;

import java.math.BigDecimal;
import java.util.UUID;

import net.impactdev.impactor.api.economy.EconomyService;
import net.impactdev.impactor.api.economy.accounts.Account;

/**
 * An economy the station trades in. The suite has one, Impactor's primary currency, so it is the
 * highest.
 */
public class GtsEconomyProvider {
    private static final GtsEconomyProvider IMPACTOR = new GtsEconomyProvider();

    public static GtsEconomyProvider getHighestEconomy() {
        return IMPACTOR;
    }

    private Account account(UUID player) {
        return EconomyService.instance().account(player).join();
    }

    public double balance(UUID player) {
        return account(player).balance().doubleValue();
    }

    /**
     * False, taking nothing, when the balance is short.
     */
    public boolean withdraw(UUID player, double amount) {
        return account(player).withdraw(BigDecimal.valueOf(amount)).successful();
    }

    public boolean deposit(UUID player, double amount) {
        return account(player).deposit(BigDecimal.valueOf(amount)).successful();
    }
}
