/*
 * Tests pack opening from both ends. Using a pack item opens the pack screen with five card backs,
 * clicks flip them, and Continue closes the screen and gives the cards. A server-started opening
 * animation returns a future that completes when the client skips with esc. An announcement the
 * client sends for a legendary that no pack dealt produces no output. The screen accepts at most
 * one click per 100 ms, so the helper waits before each click.
 */
package harsh.trading_card;

import static harsh.trading_card.Console.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import harsh.trading_card.animation.PackOpeningAnimation;
import harsh.trading_card.network.LegendaryCardAnnouncementPacket.LegendaryCardAnnouncementPayload;
import host.Host;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class PackTest {
    /** Where the pack screen draws its five cards, and Continue. */
    private static final String[] CARDS = {"150 50", "200 50", "250 50", "170 120", "230 120"};

    @BeforeAll
    static void start() throws Exception {
        Console.clean(null);
        Host.start("Steve");
    }

    /** The screen takes one click a 100 ms. */
    static String click(String xy) throws InterruptedException {
        // Waiting 110 ms keeps each click past the screen's 100 ms spacing, so none is dropped.
        Thread.sleep(110);
        return run("click " + xy);
    }

    @Test
    void openingAPackShowsItsCardsAndContinuingGivesThemForThePack() throws Exception {
        String opened = run("as Opener", "give trading_card:gen3_pack", "use", "screen");
        // Before any click, all five card slots show the back texture.
        assertEquals(5, opened.lines().filter(line -> line.endsWith("back_texture_view.png")).count(), opened);
        assertTrue(opened.startsWith("screen PackOpeningScreen"), opened);
        for (String card : CARDS) {
            click(card);
        }
        String flipped = run("screen");
        assertFalse(flipped.contains("back_texture_view"), flipped);
        assertTrue(flipped.contains("Continue"), flipped);
        click("213 205");
        assertEquals("no screen", run("screen"));
        // Cuts each inventory line down to the item id, starting at "trading_card:".
        List<String> cards = run("inventory").lines().filter(line -> line.contains("trading_card:"))
                .map(line -> line.substring(line.indexOf("trading_card:"))).toList();
        assertEquals(5, cards.size(), cards.toString());
        for (String id : cards) {
            // Each id is looked up in the item registry and must report generation "3", matching
            // the gen3_pack that was opened.
            assertEquals("3", ((TradingCardItem) class_7923.field_41178.method_10223(class_2960.method_60654(id))).getGeneration(), id);
        }
    }

    @Test
    void theServersOpeningEndsWhenTheClientQuickOpensWithEsc() {
        run("as Quick");
        // Mewtwo is dealt straight to the animation for Quick; its future stays pending until the
        // client acts.
        class_1799 card = new class_1799(Trading_card.TRADING_CARDS.get("mewtwo_card"));
        CompletableFuture<Void> opening = PackOpeningAnimation.playOpeningAnimation(
                Host.server().method_3760().method_14566("Quick"), "Gen1 Booster Pack", List.of(card));
        assertFalse(opening.isDone());
        // Esc skips the opening, gives the card to Quick's hand, broadcasts the legendary line and
        // completes the future.
        String quickOpened = run("esc", "inventory");
        assertTrue(quickOpened.contains("[to Quick] \u20c0 \u203d Quick opened a booster pack and received the legendary Mewtwo Card!")
                && quickOpened.contains("hand: 1 trading_card:mewtwo_card"), quickOpened);
        assertTrue(opening.isDone());
    }

    @Test
    void aLegendaryThatNoPackDealtIsNotAnnounced() {
        run("as Nopack");
        // Clearing first means any output of the send would show up in Host.lines.
        Host.lines.clear();
        ClientPlayNetworking.send(new LegendaryCardAnnouncementPayload("Nopack", "Mewtwo Card"));
        assertEquals(List.of(), Host.lines);
    }
}
