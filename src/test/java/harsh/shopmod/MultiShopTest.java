/*
 * Opens two shops defined by config files, buys and sells through their screens with clicks and
 * the quantity dialog, and manages shops with /multishop. The market shop trades in gems and has
 * an item whose purchase runs a command. The default file is a bare item map with no currency key.
 * Each test sets Steve's gems itself, and the screen is closed after every test.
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

/** Two multishops from their files: "market" in gems, with a command item, and "default". */
class MultiShopTest {
    @BeforeAll
    static void start() throws Exception {
        // The buyCommand placeholders {quantity} and {player} are filled in at purchase time, as
        // the second test checks.
        Console.config("shop_market.json", """
                {"currencyKey": "chaos:gems", "items": {
                  "minecraft:diamond": {"itemId": "minecraft:diamond", "buyPrice": 5, "sellPrice": 2},
                  "vip": {"itemId": "minecraft:paper", "buyPrice": 10, "sellPrice": 0, "customName": "VIP Pass",
                          "buyCommand": "shop add {quantity} {player}"}}}""",
                "shop_default.json", """
                {"minecraft:stone": {"itemId": "minecraft:stone", "buyPrice": 1, "sellPrice": 1}}""");
        Host.start("Steve");
        run("op Steve 3");
    }

    @AfterEach
    void closeScreen() {
        // Closing after each test means the next /shop starts with no screen open.
        run("esc");
    }

    @Test
    void shopNameOpensThatShopAndTradesInItsCurrency() {
        setBalance("Steve", "chaos:gems", 100);
        String screen = run("/shop market", "screen");
        assertTrue(screen.startsWith("screen MultiShopScreen: Market Shop"), screen);
        // Items sit 18 px apart from x 132 on row y 34. Clicks at 140,42 and 158,42 land 8 px
        // inside the diamond and the VIP pass.
        assertTrue(screen.contains("item 132,34: Diamond") && screen.contains("item 150,34: VIP Pass"), screen);
        assertTrue(screen.contains("coins_component_gem.png") && screen.contains("text 325,141: 100"), screen);
        assertTrue(run("click 140 42", "screen").contains("Price: \ud83e\udce75 Gems"));
        assertTrue(run("key key.keyboard.backspace", "type 3", "key key.keyboard.enter")
                .contains("[to Steve] You bought 3x Diamond for 15 Gems"));
        assertTrue(trade(140, 42, true, 1).contains("[to Steve] You sold 1x Diamond for 2 Gems"));
        // 100 − 3 × 5 + 2 = 87 gems, and 3 − 1 = 2 diamonds remain.
        assertEquals(87, balance("Steve", "chaos:gems"));
        assertEquals(2, count("Steve", "minecraft:diamond"));
    }

    @Test
    void anItemWithABuyCommandRunsItInsteadOfGivingTheItem() {
        setBalance("Steve", "chaos:gems", 100);
        run("/shop market");
        // Two passes at 10 gems each take 100 down to 80. The command is run by the server as
        // "shop add 2 Steve", and no paper is given.
        String bought = trade(158, 42, false, 2);
        assertTrue(bought.contains("[to Server] Added 2 coins to Steve's balance"), bought);
        assertTrue(bought.contains("[to Steve] You bought 2x VIP Pass for 20 Gems"), bought);
        assertEquals(80, balance("Steve", "chaos:gems"));
        assertEquals(0, count("Steve", "minecraft:paper"));
    }

    @Test
    void multishopCommandsCreateAddRemoveAndReload() throws Exception {
        // Uppercase letters and the hyphen break the name rule.
        assertEquals("[to Steve] Shop name must contain only lowercase letters, numbers, and underscores!",
                run("/multishop create Bad-Name"));
        assertTrue(run("/multishop create tools").startsWith("[to Steve] Created new shop: tools\n[to Steve] Note: Server restart"));
        // The add is written to shop_tools.json at once, and the remove takes it out again.
        assertEquals("[to Steve] Added Iron Pickaxe to shop 'tools' (Buy: 300, Sell: 30)",
                run("/multishop add tools minecraft:iron_pickaxe 300 30"));
        assertTrue(Files.readString(Console.CONFIG.resolve("shop_tools.json")).contains("\"buyPrice\": 300"));
        // Adding to a shop that has no file is refused.
        assertEquals("[to Steve] Shop 'nope' does not exist!", run("/multishop add nope minecraft:iron_pickaxe 1 1"));
        assertEquals("[to Steve] Removed Iron Pickaxe from shop 'tools'", run("/multishop remove tools minecraft:iron_pickaxe"));
        assertFalse(Files.readString(Console.CONFIG.resolve("shop_tools.json")).contains("iron_pickaxe"));
        assertEquals("[to Steve] Multi-shop configurations reloaded successfully!", run("/multishop reload"));
        String list = run("/shop list");
        // After reload, both the new tools shop and the default shop are listed with their
        // title-cased display names.
        assertTrue(list.contains("/shop tools - Tools Shop") && list.contains("/shop default - Default Shop"), list);
        assertFalse(list.contains("/shop items"), list);
    }
}
