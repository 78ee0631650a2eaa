/*
 * Checks getting back listings that expired. With a duration of zero, one tick expires every
 * listing. The expired screen returns one listing per click, and the manage screen's button
 * returns the rest. A limit of two shows that expired listings count against it, and a full
 * inventory makes a reclaim wait.
 */
package org.selnonix.gts;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.selnonix.gts.Console.run;
import static org.selnonix.gts.Console.sell;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Listings last no time here, so each expires at the next tick; a player may hold two. */
class ReclaimTest {
    @BeforeAll
    static void start() throws Exception {
        Console.start("\"listingDurationHours\": 0, \"maxListingsPerPlayer\": 2", "Steve", "Alex");
    }

    @Test
    void expiredListingsAreReclaimedOneInTheExpiredScreenOrAllFromManage() {
        run("as Alex", "give minecraft:diamond 5", "give minecraft:emerald 3", "give minecraft:apple 1");
        // The diamond is the first inventory place. Once it leaves, the emerald becomes place 0,
        // so the same call lists the emerald.
        sell(0, 10);
        sell(0, 20);
        run("tick");
        assertTrue(run("/gts", "screen").endsWith("text 70,44: All Listings"), "none is active any more");
        // Both listings have expired, yet a third is refused, so expired listings still count
        // towards the limit.
        assertEquals("[to Alex] You have reached your limit of 2 listings.", sell(0, 5), "expired listings count");
        String expired = run("/gts expired", "screen");
        assertEquals("screen ExpiredListingsScreen: GTS - Expired Listings\nfill 133,39-149,55: 8b8b8b8b\nitem 133,39: Diamond x5\n"
                + "fill 151,39-167,55: 8b8b8b8b\nitem 151,39: Emerald x3", expired);
        // Clicking inside the first grid cell at 133,39 returns the diamond.
        assertEquals("[to Alex] Diamond was returned to you.", run("click 135 41"));
        assertTrue(run("screen").contains("item 133,39: Emerald x3"), "the screen drops the returned one");
        assertEquals("[to Alex] Emerald was returned to you.", run("/gts manage", "click 70 60"));
        assertTrue(run("screen").contains("tooltip 70,60: Retrieve All Expired Listings |  | x3 Emerald (expired)"));
        // The returned stacks take the first free slots, the hand and slot 1, while the apple
        // stays where it was.
        assertTrue(run("inventory").startsWith("hand: 5 minecraft:diamond\noffhand: 0 minecraft:air\nslot 1: 3 minecraft:emerald"), "back in free slots");
    }

    @Test
    void anExpiredListingWaitsWhileTheInventoryIsFull() {
        run("as Joy", "give minecraft:emerald 2");
        sell(0, 20);
        // The stone is given after the tick, so the emerald expires first and only the reclaim
        // meets the full inventory.
        run("tick", "give minecraft:stone 2304");
        assertEquals("[to Joy] Your inventory is full: make room to reclaim Emerald.", run("/gts expired", "click 135 41"));
        assertTrue(run("screen").contains("item 133,39: Emerald x2"));
    }
}
