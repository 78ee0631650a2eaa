/*
 * Checks that the client's cached balance is set from the server account at join and refreshed
 * every 20 ticks.
 */
package harsh.chaosclient;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import harsh.chaosclient.client.ClientBalanceCache;
import host.Host;
import net.impactdev.impactor.api.economy.EconomyService;

import org.junit.jupiter.api.Test;

/** On a host of its own with one player: the client's balance cache is one for the whole JVM. */
class BalanceSyncTest {
    @Test
    void balanceIsSyncedOnJoinAndEveryTwentyTicks() throws Exception {
        // The offline-mode UUID derived from the name, so the deposit reaches the account the
        // host's player uses.
        UUID steve = UUID.nameUUIDFromBytes("OfflinePlayer:Steve".getBytes(StandardCharsets.UTF_8));
        EconomyService.instance().account(steve).join().deposit(new BigDecimal(40));
        Host.start("Steve");
        assertEquals(new BigDecimal(40), ClientBalanceCache.getBalance());
        Host.line("deposit 150");
        Host.line("tick 19");
        assertEquals(new BigDecimal(40), ClientBalanceCache.getBalance());
        // The 20th tick brings the sync: 40 + 150 = 190.
        Host.line("tick 1");
        assertEquals(new BigDecimal(190), ClientBalanceCache.getBalance());
    }
}
