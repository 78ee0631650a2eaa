/*
 * Drives the main shop through console lines, using the default items, Steve at op level 4 and
 * Alex at op level 2. The tests read the screen, buy and sell with trade, and run the /shop
 * command tree, including admin edits and reload. Because the players are shared across tests,
 * each test that depends on money first sets it with setBalance, and each test closes the screen
 * afterwards. The permission test drops Alex to level 0 and restores level 2 in a finally block.
 */
package harsh.shopmod;

import static harsh.shopmod.Console.balance;
import static harsh.shopmod.Console.count;
import static harsh.shopmod.Console.run;
import static harsh.shopmod.Console.setBalance;
import static harsh.shopmod.Console.trade;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import host.Host;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The main shop with its default items: the screen, buying, selling and the /shop commands. */
class ShopTest {
    /**
     * This currency id is passed to setBalance and balance throughout.
     */
    static final String DOLLARS = "impactor:dollars";

    @BeforeAll
    static void start() throws Exception {
        // Console.config is called with no file contents, unlike the custom items file in
        // ShopPagesTest.
        Console.config();
        Host.start("Steve", "Alex");
        run("op Steve 4", "op Alex 2");
    }

    @AfterEach
    void closeScreen() {
        run("esc");
    }

    @Test
    void shopShowsCategoriesItemsPricesBalanceAndRecentTransactions() {
        // A balance of 1550 is what the screen abbreviates to "1.5K".
        setBalance("Steve", DOLLARS, 1550);
        String screen = run("/shop", "screen");
        assertTrue(screen.contains("widget 132,32 32x18: Blocks") && screen.contains("widget 260,32 32x18: Food"), screen);
        assertTrue(screen.contains("item 132,54: Oak Log") && screen.contains("item 276,54: Stone"), screen);
        assertTrue(screen.contains("text 319,161: 1.5K") && screen.contains("Recent Transactions"), screen);
        // The tooltip gives Oak Log's prices, 200 to buy and 40 to sell; the buying test relies on
        // the 200.
        assertTrue(run("click 140 62", "esc", "screen").contains("tooltip 140,62: Oak Log | §7Buy: §f₽200 | §7Sell: §f₽40"));
        // Clicking the tab at 200,41 switches the header to Crops, whose first item is Dried Kelp.
        String crops = run("click 200 41", "screen");
        assertTrue(crops.contains("text 132,20: Crops") && crops.contains("item 132,54: Dried Kelp"), crops);
    }

    @Test
    void buyingChargesGivesTheItemRecordsItAndUpdatesTheClient() {
        setBalance("Steve", DOLLARS, 1000);
        run("/shop");
        // Three logs at 200 each cost 600, leaving 1000 - 600 = 400, which the next line checks.
        assertTrue(trade(140, 62, false, 3).contains("[to Steve] You bought 3x Oak Log for 600 PokéDollars"));
        assertEquals(400, balance("Steve", DOLLARS));
        assertEquals(3, count("Steve", "minecraft:oak_log"));
        // The tick lets the client receive the update before the screen is dumped with the new
        // stack, the transaction line and the balance.
        String screen = run("tick", "screen");
        assertTrue(screen.contains(": Oak Log x3") && screen.contains("text 345,64: Bought 3x Oak Log for ₽600"), screen);
        assertTrue(screen.contains("text 325,161: 400"), screen);
        // The purchase also appears as the latest entry of the balance history.
        assertTrue(run("/balance history 1").endsWith("] Bought 3x Oak Log for 600 Dollars"));
    }

    @Test
    void buyingWithTooLittleMoneyIsRefusedAndChargesNothing() {
        setBalance("Steve", DOLLARS, 300);
        run("/shop");
        // Four items from slot 140,80, the cobblestone slot, cost more than 300, so the trade is
        // refused; the balance and the item count stay unchanged.
        assertEquals("[to Steve] You do not have enough money to buy this item.", trade(140, 80, false, 4));
        assertEquals(300, balance("Steve", DOLLARS));
        assertEquals(0, count("Steve", "minecraft:cobblestone"));
    }

    @Test
    void sellingTakesTheItemsAndPaysOnlyForWhatThePlayerHas() {
        setBalance("Steve", DOLLARS, 0);
        // Alex holds 10 cobblestone; selling 4 pays 16, which is 4 each, and leaves 6.
        run("as Alex", "give minecraft:cobblestone 10", "/shop");
        assertTrue(trade(140, 80, true, 4).contains("[to Alex] You sold 4x Cobblestone for 16 PokéDollars"));
        assertEquals(6, count("Alex", "minecraft:cobblestone"));
        assertEquals(16, balance("Alex", DOLLARS));
        // Asking to sell 7 when only 6 are held is refused outright, so the count stays at 6 and
        // no partial sale happens.
        assertEquals("[to Alex] You don't have enough of this item to sell.", trade(140, 80, true, 7));
        assertEquals(6, count("Alex", "minecraft:cobblestone"));
        // Switches back to Steve, since later tests act as Steve.
        run("esc", "as Steve");
    }

    @Test
    void shopCommandsKeepTheLedgerAndEditTheShop() throws Exception {
        // These lines trace the coin ledger: 40, then 40 + 5 = 45, then 45 - 15 = 30; removing 31
        // is refused because it exceeds 30, so the balance stays at 30.
        assertEquals(String.join("\n",
                "[to Steve] Set Alex's balance to 40 coins",
                "[to Steve] Added 5 coins to Alex's balance",
                "[to Steve] Removed 15 coins from Alex's balance",
                "[to Steve] Alex doesn't have enough coins",
                "[to Steve] Alex's balance: 30 coins",
                "[to Steve] Your balance: 0 coins"),
                run("/shop set 40 Alex", "/shop add 5 Alex", "/shop remove 15 Alex", "/shop remove 31 Alex",
                        "/shop balance Alex", "/shop balance"));
        // Alex's UUID string names the file where the coin ledger saves his 30 as "currency".
        String alex = Host.server().method_3760().method_14566("Alex").method_5667().toString();
        assertTrue(Files.readString(Console.CONFIG.resolve("data/players/" + alex + ".json")).contains("\"currency\": 30"));

        // Admin add and remove edit shop_items.json on disk, as the file reads after each command
        // show; an id the registry does not know is refused.
        assertEquals("[to Steve] Added Diamond to shop with buy price: 900 and sell price: 100",
                run("/shop admin add minecraft:diamond 900 100"));
        assertTrue(Files.readString(Console.CONFIG.resolve("shop_items.json")).contains("\"itemId\": \"minecraft:diamond\""));
        assertEquals("[to Steve] Removed Diamond from shop", run("/shop admin remove minecraft:diamond"));
        assertFalse(Files.readString(Console.CONFIG.resolve("shop_items.json")).contains("minecraft:diamond"));
        assertEquals("[to Steve] Unknown item 'nosuchmod:thing'", run("/shop admin add nosuchmod:thing 1 1"));

        // After the reload, /shop list reports that no shops are available.
        assertEquals("[to Steve] Shop configuration reloaded successfully!\n[to Steve] No shops available.",
                run("/shop reload", "/shop list"));
        // At op level 2 the reload subcommand is unknown; Steve goes back to level 4 afterwards.
        assertEquals("[to Steve] Unknown command", run("op Steve 2", "/shop reload", "op Steve 4"));
    }

    @Test
    void aPlayerWithoutOperatorLevelOpensTheShopAndSeesOnlyTheirOwnBalance() {
        try {
            // At level 0 Alex may still open the shop and read his own balance, while each op
            // subcommand below answers "Unknown command".
            run("op Alex 0", "as Alex");
            assertTrue(run("/shop balance").startsWith("[to Alex] Your balance: "));
            assertTrue(run("/shop", "screen").startsWith("screen ShopScreen: Shop"));
            assertEquals("[to Alex] Unknown command\n[to Alex] Unknown command\n[to Alex] Unknown command",
                    run("esc", "/shop balance Steve", "/shop add 5", "/shop admin remove minecraft:stone"));
        } finally {
            // Restores Alex's level and Steve as the actor even if an assertion fails.
            run("esc", "as Steve", "op Alex 2");
        }
    }
}
