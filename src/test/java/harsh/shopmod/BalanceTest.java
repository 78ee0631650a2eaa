/*
 * Exercises the balance commands and their aliases, transaction history and audit, the economy API
 * and its listeners, and the coin sync sent on join. All tests run on one server started with
 * Steve and Alex and an emptied shop config. Each test sets the balances it needs through the
 * economy service accounts.
 */
package harsh.shopmod;

import static harsh.shopmod.Console.run;
import static harsh.shopmod.Console.setBalance;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import harsh.shopmod.api.ShopEconomyAPI;
import harsh.shopmod.client.ClientCoinData;
import harsh.shopmod.data.PlayerData;
import host.Host;
import net.impactdev.impactor.api.economy.EconomyService;
import net.minecraft.class_3222;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** /balance and its aliases, the join sync, and the API that other packages call. */
class BalanceTest {
    @BeforeAll
    static void start() throws Exception {
        // With no arguments, config only clears config/shopmod, so the server starts without shop
        // files.
        Console.config();
        Host.start("Steve", "Alex");
        // Steve is the acting player by default, and operator rights let him run the admin
        // subcommands.
        run("op Steve 2");
    }

    static class_3222 player(String name) {
        return Host.server().method_3760().method_14566(name);
    }

    @Test
    void balanceCommandsGiveTakeAndSetDollarsAndGems() {
        // Both of Alex's currencies start at 0, so the amounts are: 1500 − 500 = 1000 dollars, the
        // 31-gem take fails against 30, and the set leaves 12 gems. An amount with no currency
        // word counts as dollars.
        setBalance("Alex", "impactor:dollars", 0);
        setBalance("Alex", "chaos:gems", 0);
        assertEquals(String.join("\n",
                "[to Steve] Gave 1500 Dollars to Alex",
                "[to Steve] Gave 30 Gems to Alex",
                "[to Steve] Took 500 Dollars from Alex",
                "[to Steve] Alex doesn't have enough Gems",
                "[to Steve] Set Alex's Gems balance to 12",
                "[to Steve] Alex has ₽1,000 and 12 Gems"),
                run("/balance give Alex 1500", "/balance give Alex 30 gems", "/balance take Alex 500 dollars",
                        "/balance take Alex 31 gems", "/balance set Alex 12 gems", "/balance Alex"));
        // As Alex, /balance, /dollars and /coins show both currencies while /gems shows only gems.
        // A non-operator gets Unknown command for give.
        assertEquals(String.join("\n",
                "[to Alex] You have ₽1,000 and 12 Gems",
                "[to Alex] You have ₽1,000 and 12 Gems",
                "[to Alex] You have ₽1,000 and 12 Gems",
                "[to Alex] You have 12 Gems",
                "[to Alex] Unknown command"),
                run("as Alex", "/balance", "/dollars", "/coins", "/gems", "/balance give Alex 5", "as Steve"));
    }

    @Test
    void historyAndAuditReadWhatOtherPackagesRecord() {
        // As harsh.trainer_card.MoneyTransferUtil records a transfer of 50 from Steve to Alex.
        PlayerData.recordTransaction(player("Steve"), "transfer", "Paid to Alex", 1, 50, PlayerData.TransactionType.BUY);
        PlayerData.recordTransaction(player("Alex"), "transfer", "Received from Steve", 1, 50, PlayerData.TransactionType.ADMIN);
        String history = run("/balance history 1");
        assertTrue(history.startsWith("[to Steve] Your recent transactions:\n[to Steve] ["), history);
        assertTrue(history.endsWith("] Bought 1x Paid to Alex for 50 Dollars"), history);
        // The audit counts Alex's 50 as a gain with no spending. Against a balance of 1,000 that
        // leaves a difference of 1000 − 50 = 950.
        setBalance("Alex", "impactor:dollars", 1000);
        String audit = run("/balance audit Alex");
        assertTrue(audit.contains("Total gains: 50 coins\n[to Steve] Total spending: 0 coins"), audit);
        assertTrue(audit.endsWith("Actual balance: 1,000 coins\n[to Steve] Difference: 950 coins"), audit);
        assertEquals("[to Steve] Unknown player", run("/balance audit Nobody"));
    }

    @Test
    void economyApiChangesTheLedgerAndTellsListeners() {
        List<String> heard = new ArrayList<>();
        // The listener is registered before setCurrency, yet the first entry heard is 0->70, so
        // setCurrency does not notify listeners.
        ShopEconomyAPI.registerEconomyChangeListener((uuid, before, after, type) -> heard.add(before + "->" + after));
        class_3222 alex = player("Alex");
        PlayerData.getPlayerData(alex).setCurrency(0);
        ShopEconomyAPI.addCurrency(alex, 70);
        // Removing 100 from 70 fails and notifies nobody. Removing 20 by UUID succeeds and takes
        // the balance from 70 to 50.
        assertFalse(ShopEconomyAPI.removeCurrency(alex, 100));
        assertTrue(ShopEconomyAPI.removeCurrency(alex.method_5667(), 20));
        assertEquals(50, ShopEconomyAPI.getBalance(alex));
        assertEquals(List.of("0->70", "70->50"), heard);
        assertEquals("[to Steve] Alex's balance: 50 coins", run("/shop balance Alex"));
    }

    @Test
    void joiningSyncsTheCoinsAndSendsTheVersion() {
        // Carl's UUID is the offline-mode one derived from "OfflinePlayer:" plus his name. The 25
        // is deposited before he has joined.
        UUID carl = UUID.nameUUIDFromBytes("OfflinePlayer:Carl".getBytes(StandardCharsets.UTF_8));
        EconomyService.instance().account(carl).join().deposit(new BigDecimal(25));
        String joined = run("payloads", "as Carl", "payloads", "as Steve");
        // On join the coin sync is sent before the version check, and the client keeps the synced
        // 25.
        assertTrue(joined.contains("[payload to Carl] SyncCoinsPayload[coins=25]\n[payload to Carl] VersionCheckPayload[version=shopmod-7.4]"), joined);
        assertEquals(25, ClientCoinData.playerCoins);
    }
}
