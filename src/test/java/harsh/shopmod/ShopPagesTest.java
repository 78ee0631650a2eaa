/*
 * Writes a custom shop_items.json before the host starts, then checks that the shop screen, the
 * server's trades and the saved file agree with it. The file holds wheat and an item of an
 * unregistered mod under Crops, an apple under Food, 46 generated balls under Pokeballs, and an
 * entry named vip that has a buy command but no categories. Setup runs once for the class, so
 * every test shares the written file and Steve's state. Each test closes the screen afterwards.
 * The empty-file test restores the file's contents and reloads in a finally block.
 */
package harsh.shopmod;

import static harsh.shopmod.Console.balance;
import static harsh.shopmod.Console.run;
import static harsh.shopmod.Console.trade;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import host.Host;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A main shop whose categories are not the five defaults, and whose Pokeballs take two pages; its Crops also hold an
 * item of a mod that is not there, and one entry has no categories but a buy command.
 */
class ShopPagesTest {
    /**
     * Two tests read this file back and one briefly overwrites it.
     */
    static final Path ITEMS = Console.CONFIG.resolve("shop_items.json");

    @BeforeAll
    static void start() throws Exception {
        // Every entry buys and sells for 1, so any single trade costs or pays exactly 1.
        StringBuilder items = new StringBuilder("{\"minecraft:wheat\": {\"itemId\": \"minecraft:wheat\", \"buyPrice\": 1, "
                + "\"sellPrice\": 1, \"categories\": [\"Crops\"]}, \"nosuchmod:seeds\": {\"itemId\": \"nosuchmod:seeds\", "
                + "\"buyPrice\": 1, \"sellPrice\": 1, \"categories\": [\"Crops\"]}, \"minecraft:apple\": {\"itemId\": \"minecraft:apple\", "
                + "\"buyPrice\": 1, \"sellPrice\": 1, \"categories\": [\"Food\"]}");
        // Forty-six balls fill page one and push Ball 46 alone onto page two, where the first test
        // finds it in the first item slot.
        for (int i = 1; i <= 46; i++) {
            items.append(", \"minecraft:ball_").append(i).append("\": {\"itemId\": \"minecraft:ball_").append(i)
                    .append("\", \"buyPrice\": 1, \"sellPrice\": 1, \"categories\": [\"Pokeballs\"]}");
        }
        // This entry has no categories key; the third test checks what the file holds for it once
        // the server has started.
        items.append(", \"vip\": {\"itemId\": \"minecraft:paper\", \"buyPrice\": 1, \"sellPrice\": 0, \"buyCommand\": \"shop add 1\"}");
        // The file is written before Host.start, so the server loads it on start.
        Console.config("shop_items.json", items.append("}").toString());
        Host.start("Steve");
        run("op Steve 3", "deposit 100");
    }

    @AfterEach
    void closeScreen() {
        // Closing after each test lets the next /shop open a fresh screen.
        run("esc");
    }

    @Test
    void aCategoryAndPageMeanTheSameItemsOnTheServerAsOnTheClient() throws Exception {
        run("/shop");
        assertTrue(run("screen").contains("widget 240,32 54x18: Food"));
        // With no tab clicked, the first item slot at 140,62 trades Wheat, the first Crops item.
        assertTrue(trade(140, 62, false, 1).contains("You bought 1x Wheat"));
        // The click on the Food tab produces no chat output; the following trade in the same slot
        // must then give Apple.
        assertTrue(run("click 250 41").isEmpty());
        assertTrue(trade(140, 62, false, 1).contains("You bought 1x Apple"));
        // A tab click, then a page click, then a screen dump, which must show Ball 46 in the first
        // slot and "Page 2/2".
        String secondPage = run("click 195 41", "click 280 150", "screen");
        assertTrue(secondPage.contains("item 132,54: Ball 46") && secondPage.contains("Page 2/2"), secondPage);
        // Buying from the same slot gives Ball 46, so the server resolves category and page to the
        // same item the client shows.
        assertTrue(trade(140, 62, false, 1).contains("You bought 1x Ball 46"));
    }

    @Test
    void anItemOfNoRegisteredIdIsNeitherBoughtNorSold() {
        int before = balance("Steve", "impactor:dollars");
        run("/shop");
        // Slot 158,62 is the second Crops entry, the unregistered item; both the buy and the sell
        // are refused with these exact lines.
        assertEquals("[to Steve] Error: This item is not available for purchase.", trade(158, 62, false, 1));
        assertEquals("[to Steve] Error: This item is not available for selling.", trade(158, 62, true, 1));
        // An unchanged balance shows that neither refusal moved money.
        assertEquals(before, balance("Steve", "impactor:dollars"));
    }

    @Test
    void anEntryGivenCategoriesAtStartKeepsItsBuyCommand() throws Exception {
        // Takes the text after the "vip" key, which starts with that entry; this throws if the key
        // is absent from the file.
        String vip = Files.readString(ITEMS).split("\"vip\"")[1];
        assertTrue(vip.contains("\"Pokeballs\"") && vip.contains("\"buyCommand\": \"shop add 1\""), vip);
    }

    @Test
    void anEmptyShopFileLoadsAsAShopWithNoItems() throws Exception {
        String items = Files.readString(ITEMS);
        // An empty file must load as a shop with no items rather than fail the reload.
        Files.writeString(ITEMS, "");
        try {
            run("/shop reload");
            String screen = run("/shop", "screen");
            assertTrue(screen.startsWith("screen ShopScreen: Shop") && !screen.contains("item 132,54"), screen);
        } finally {
            // Restores the file and reloads even if the assertions fail, so later tests see the
            // original items.
            Files.writeString(ITEMS, items);
            run("esc", "/shop reload");
        }
    }
}
