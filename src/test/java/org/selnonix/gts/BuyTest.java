/*
 * Drives one server through console lines to check buying on the GTS. A player lists a stack or a
 * Pokémon from the manage screen, and another player deposits money, selects the listing and
 * presses Purchase or a single listing's Buy button. Each test then reads back the chat, the
 * inventory, the party and the screens' drawn text. The server, its players and the first diamond
 * listing are set up once for the whole class. Every later test therefore uses a seller and a
 * buyer of its own, which keeps its listing and balances apart from the others.
 */
package org.selnonix.gts;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.selnonix.gts.Console.PURCHASE;
import static org.selnonix.gts.Console.run;
import static org.selnonix.gts.Console.select;
import static org.selnonix.gts.Console.sell;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** A seller and a buyer of their own for each test. */
class BuyTest {
    /**
     * Steve is made an operator so that a later test can take money from another player's balance.
     * Alex's five diamonds are place 0 of the create list and are listed at $150.
     */
    @BeforeAll
    static void start() throws Exception {
        Console.start("", "Steve", "Alex");
        run("op Steve 2", "as Alex", "give minecraft:diamond 5");
        sell(0, 150);
    }

    @Test
    void anotherPlayerBuysAnItemTheMoneyAndItemMoveAndBothAreTold() {
        // A deposit of 1000 less the $150 price leaves 850, which is the balance the screen must
        // show below.
        run("as Steve", "deposit 1000", "/gts");
        select("Diamond");
        String bought = run(PURCHASE);
        assertEquals("[to Steve] You bought Diamond from Alex.\n[to Alex] Steve bought your Diamond.", bought);
        // The bought stack lands whole in the buyer's empty hand slot.
        assertEquals("hand: 5 minecraft:diamond", run("inventory").lines().findFirst().orElse(""));
        assertTrue(run("/gts", "screen").contains("text 335,29: 850"), "the buyer paid 150");
        assertTrue(run("as Alex", "/gts", "screen").contains("text 335,29: 150"), "the seller got 150");
        String history = run("as Steve", "/gts history", "click 135 41", "screen");
        assertTrue(history.contains("item 133,39: Diamond x5\ntooltip 135,41: Diamond | Seller: Alex | Buyer: Steve | Price: $150"), history);
    }

    @Test
    void aPokemonGoesToTheBuyersParty() {
        // Two Pokémon are given because a party's only Pokémon cannot be listed. Place 0 is the
        // first party member, Pikachu.
        run("as Oak", "pokemon Pikachu gender=male", "pokemon Eevee gender=female");
        sell(0, 200);
        // The deposit equals the price exactly, so a balance of $200 is enough to buy a $200
        // listing.
        String bought = run("as Misty", "deposit 200", "/gts pokemon", PURCHASE, "party");
        // The chat names the species by its translation key, while the party line shows the
        // display name.
        assertTrue(bought.startsWith("[to Misty] You bought cobblemon.species.pikachu.name from Oak."), bought);
        assertTrue(bought.endsWith("party 0: Pikachu male lv1"), bought);
    }

    @Test
    void aBuyerWhoCannotPayIsRefusedOnTheScreenAndByTheServer() {
        run("as Elm", "give minecraft:gold_ingot 2");
        sell(0, 300);
        // With $100 against a $300 price, the Purchase button is drawn off and clicking it sends
        // nothing, so the run prints no line.
        run("as Brock", "deposit 100", "/gts items");
        String screen = select("Gold Ingot") + run("screen");
        assertTrue(screen.contains("gts_buy_button_off.png") && screen.contains("Insufficient balance"), screen);
        assertEquals("", run(PURCHASE), "the button is off");
        // Worked case: 100 + 300 = 400 while the listing is selected, then the take leaves 150,
        // which is below 300. Only the server's check at purchase time refuses the buy, and the
        // listing stays.
        run("deposit 300", "/gts items");
        select("Gold Ingot");
        run("as Steve", "/balance take Brock 250 dollars", "as Brock");
        assertEquals("[to Brock] You cannot afford Gold Ingot.", run(PURCHASE), "the screen still showed 400");
        assertTrue(run("/gts items", "screen").contains("Gold Ingot"), "still listed");
    }

    @Test
    void aBuyerWithoutRoomOrTheSellerIsRefused() {
        // The seller first tries to buy their own listing.
        run("as Birch", "give minecraft:emerald 1");
        sell(0, 10);
        run("deposit 10", "/gts items");
        select("Emerald");
        assertEquals("[to Birch] §cYou cannot purchase your own listing!", run(PURCHASE));
        // 2304 stone fill the inventory as 36 stacks of 64, so this buyer has money but no free
        // slot for the emerald.
        run("as Gary", "deposit 100", "give minecraft:stone 2304", "/gts items");
        select("Emerald");
        assertEquals("[to Gary] You have no room in your inventory for Emerald.", run(PURCHASE));
    }

    @Test
    void theBroadcastOpensTheListingAloneWithBuy() {
        run("as Dawn", "deposit 40", "as Rowan", "give minecraft:apple 4");
        sell(0, 40);
        // Clicking the chat broadcast opens the single-listing screen for just that listing, with
        // its Buy button where ACTION clicks.
        String single = run("as Dawn", "chatclick Rowan listed Apple on the GTS! Click to view it.", "screen");
        assertTrue(single.startsWith("screen SingleListingScreen: GTS - Apple") && single.contains("text 133,63: Price: $40")
                && single.contains("widget 178,201 70x20: Buy"), single);
        assertEquals("[to Dawn] You bought Apple from Rowan.\n[to Rowan] Dawn bought your Apple.", run(Console.ACTION));
    }
}
