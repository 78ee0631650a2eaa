/*
 * Economy contract used by the shop: availability check, int balance lookup, deposit, and
 * withdrawal that reports success as a boolean.
 */
package harsh.shopmod.api;

import java.util.UUID;

public interface ShopEconomy {
    boolean isAvailable();
    
    int getBalance(UUID playerUuid);

    void addCurrency(UUID playerUuid, int amount);

    boolean removeCurrency(UUID playerUuid, int amount);
}
