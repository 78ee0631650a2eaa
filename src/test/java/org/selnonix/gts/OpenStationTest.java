/*
 * Checks the GTS block and the tabs. One diamond listing and a placed block are set up once for
 * the class. Using the block opens the all-listings screen with the balance, the listing and four
 * tabs, and each tab click opens its own screen. An unknown word after the command is answered
 * with a plain message. The tests share the listing and Steve's state.
 */
package org.selnonix.gts;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.selnonix.gts.Console.run;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class OpenStationTest {
    @BeforeAll
    static void start() throws Exception {
        Console.start("", "Steve", "Alex");
        run("as Alex", "give minecraft:diamond 5");
        Console.sell(0, 150);
        // A balance of 1234 is chosen so the screen shows it grouped, as 1.234.
        run("as Steve", "deposit 1234", "give chaos_additions:gts_red", "place 0 64 0 south");
    }

    @Test
    void usingAGtsBlockOpensAllListingsWithTheListingsTheBalanceAndFourTabs() {
        String screen = run("useblock 0 65 0", "screen");
        assertTrue(screen.startsWith("screen AllListingsScreen: GTS - All Listings"), screen);
        assertTrue(screen.contains("text 77,29: All\ntext 103,29: Pokémon\ntext 153,29: Items\ntext 191,29: Manage"), screen);
        assertTrue(screen.contains("text 323,29: 1.234"), "the balance, grouped with dots\n" + screen);
        assertTrue(screen.contains("item 72,62: Diamond x5\ntext 69,59: $150"), "the listing in the grid\n" + screen);
        assertTrue(screen.contains("text 247,163: Sold by Alex"), "the first listing is selected\n" + screen);
    }

    @Test
    void eachTabOpensItsScreenWithItsListings() {
        // The command opens the all-listings screen, so the tab clicks start from it whatever the
        // previous test left open.
        run("/gts");
        String pokemon = run("click 105 32", "screen");
        assertTrue(pokemon.startsWith("screen PokemonListingsScreen") && pokemon.contains("Pokémon Listings")
                && !pokemon.contains("Diamond"), pokemon);
        String items = run("click 155 32", "screen");
        assertTrue(items.startsWith("screen ItemListingsScreen") && items.contains("item 72,62: Diamond x5"), items);
        String manage = run("click 193 32", "screen");
        assertTrue(manage.startsWith("screen ManageListingsScreen") && manage.contains("Create A Listing"), manage);
        assertEquals("screen AllListingsScreen", run("click 80 32", "screen").lines().findFirst().orElse("").split(":")[0]);
    }

    @Test
    void aWordThatIsNoListingIdIsAnsweredPlainly() {
        // histroy is no subcommand, so it is read as a listing id, and no listing has it.
        assertEquals("[to Steve] No such listing exists.", run("/gts histroy"));
    }
}
