/*
 * Checks how a seller takes back an active listing. From the manage screen, the first active
 * listing opens a single-listing screen whose action button cancels it and returns the item. The
 * test also sends the cancel packet straight from another player's client to see the server refuse
 * it. It keeps a listing when the seller has no room, and checks that search matches an item name
 * or a seller name. Settings are the defaults, and each test uses a player of its own.
 */
package org.selnonix.gts;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.selnonix.gts.Console.ACTION;
import static org.selnonix.gts.Console.run;
import static org.selnonix.gts.Console.sell;

import host.Host;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.selnonix.gts.Listing.Listing;
import org.selnonix.gts.fabric.network.packet.CancelListingPacket;

class CancelTest {
    /** The first of the manage screen's active listings (after the plus place). */
    static final String FIRST_ACTIVE = "click 97 60";

    @BeforeAll
    static void start() throws Exception {
        Console.start("", "Steve", "Alex");
    }

    @Test
    void theSellerCancelsTheirListingInManageAndGetsItBack() {
        run("as Alex", "give minecraft:diamond 5");
        sell(0, 150);
        // The manage screen lists the seller's active listings after the create place. Clicking
        // the first opens it alone, with Cancel in place of Buy.
        String single = run("/gts manage", FIRST_ACTIVE, "screen");
        assertTrue(single.startsWith("screen SingleListingScreen: GTS - Diamond") && single.contains("widget 178,201 70x20: Cancel"), single);
        assertEquals("[to Alex] The listing of Diamond by Alex was cancelled.", run(ACTION));
        assertEquals("hand: 5 minecraft:diamond", run("inventory").lines().findFirst().orElse(""));
        assertFalse(run("/gts", "screen").contains("Diamond"));
    }

    @Test
    void anotherPlayersCancelLeavesSteveListingActive() {
        run("as Steve", "give minecraft:iron_ingot 4");
        sell(0, 40);
        // The listing is taken from the server's store rather than from a screen, so its id can go
        // into a packet that no screen would send.
        Listing listing = Gts.listings.getListings().stream().filter(l -> l.getSellerName().equals("Steve")).findFirst().orElseThrow();
        run("as Alex");
        // The packet is sent without run, so Host.lines holds only what arrived after the switch
        // to Alex, which is the refusal.
        ClientPlayNetworking.send(new CancelListingPacket(listing.getId()));
        assertEquals("[to Alex] \u00a7cYou can only cancel your own listings.", String.join("\n", Host.lines));
        // The same listing is still returned by its id, so the refused cancel changed nothing.
        assertEquals(listing, Gts.listings.getActiveListingById(listing.getId()), "still listed");
    }

    @Test
    void aSellerWithAFullInventoryKeepsTheListing() {
        run("as Joy", "give minecraft:emerald 2");
        sell(0, 20);
        // 2304 stone fill all 36 slots, so the emerald has nowhere to go and the cancel is
        // refused.
        run("give minecraft:stone 2304", "/gts manage", FIRST_ACTIVE);
        assertEquals("[to Joy] Your inventory is full: make room before cancelling Emerald.", run(ACTION));
        assertTrue(run("/gts manage", "screen").contains("text 96,59: $20"), "still listed");
    }

    @Test
    void searchFindsListingsByNameOrSeller() {
        run("as Gwen", "give minecraft:gold_ingot 3", "give minecraft:apple 1");
        sell(0, 30);
        sell(0, 3);
        // The search ignores case: GOLD finds the Gold Ingot but not the same seller's Apple.
        String byName = run("/gts search GOLD", "screen");
        assertEquals("screen FilteredListingsScreen: GTS - Search: GOLD\nfill 133,39-149,55: 8b8b8b8b\nitem 133,39: Gold Ingot x3", byName);
        // Part of the seller's name finds both of that seller's listings, shown in the order they
        // were made.
        String bySeller = run("/gts search gwe", "screen");
        assertTrue(bySeller.contains("item 133,39: Gold Ingot x3\nfill 151,39-167,55: 8b8b8b8b\nitem 151,39: Apple"), bySeller);
    }
}
