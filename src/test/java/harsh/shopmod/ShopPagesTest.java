package harsh.shopmod;

import static harsh.shopmod.Console.run;
import static harsh.shopmod.Console.trade;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Host;

import org.junit.jupiter.api.Test;

/** A main shop whose categories are not the five defaults, and whose Pokeballs take two pages. */
class ShopPagesTest {
    @Test
    void aCategoryAndPageMeanTheSameItemsOnTheServerAsOnTheClient() throws Exception {
        StringBuilder items = new StringBuilder("{\"minecraft:wheat\": {\"itemId\": \"minecraft:wheat\", \"buyPrice\": 1, "
                + "\"sellPrice\": 1, \"categories\": [\"Crops\"]}, \"minecraft:apple\": {\"itemId\": \"minecraft:apple\", "
                + "\"buyPrice\": 1, \"sellPrice\": 1, \"categories\": [\"Food\"]}");
        for (int i = 1; i <= 46; i++) {
            items.append(", \"minecraft:ball_").append(i).append("\": {\"itemId\": \"minecraft:ball_").append(i)
                    .append("\", \"buyPrice\": 1, \"sellPrice\": 1, \"categories\": [\"Pokeballs\"]}");
        }
        Console.config("shop_items.json", items.append("}").toString());
        Host.start("Steve");
        run("op Steve 2", "deposit 100", "/shop");

        assertTrue(run("screen").contains("widget 240,32 54x18: Food"));
        assertTrue(trade(140, 62, false, 1).contains("You bought 1x Wheat"));
        assertTrue(run("click 250 41").isEmpty());
        assertTrue(trade(140, 62, false, 1).contains("You bought 1x Apple"));
        String secondPage = run("click 195 41", "click 280 150", "screen");
        assertTrue(secondPage.contains("item 132,54: Ball 46") && secondPage.contains("Page 2/2"), secondPage);
        assertTrue(trade(140, 62, false, 1).contains("You bought 1x Ball 46"));
    }
}
