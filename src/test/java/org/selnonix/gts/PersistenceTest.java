/*
 * Checks that the GTS store survives a restart. The first run lists items, lets one expire and
 * makes a sale. The second run, made after the first ends, buys, reclaims and reads the history
 * from what was saved. A listing duration of zero makes every listing expire at the next tick.
 */
package org.selnonix.gts;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.selnonix.gts.Console.PURCHASE;
import static org.selnonix.gts.Console.selling;

import java.util.ArrayList;
import java.util.List;

import host.HostProcess;

import org.junit.jupiter.api.Test;

/** Two runs of the console, one after the other; listings last no time, so each expires at the next tick. */
class PersistenceTest {
    @Test
    void listingsExpiredListingsAndSalesSurviveAServerStop() throws Exception {
        Console.clean("\"listingDurationHours\": 0");
        List<String> first = new ArrayList<>(List.of("as Alex", "give minecraft:emerald 3"));
        first.addAll(List.of(selling(0, 20)));
        // The tick expires only the emerald. The Pikachu and diamond listings are made after it
        // and stay active for the purchases.
        first.addAll(List.of("tick", "pokemon Pikachu gender=male", "pokemon Eevee gender=female", "give minecraft:diamond 5"));
        first.addAll(List.of(selling(0, 200)));
        // After Pikachu is listed, Eevee is place 0 and the diamond is place 1, clicked at 252 60.
        first.addAll(List.of(selling(1, 150)));
        first.addAll(List.of("as Steve", "deposit 1000", "/gts items", PURCHASE));
        String sold = HostProcess.run(first.toArray(String[]::new));
        assertTrue(sold.contains("[to Steve] You bought Diamond from Alex."), sold);
        // Nothing is listed again in this run, so the Pikachu listing, the expired emerald and the
        // sale all come back from the saved files.
        String second = HostProcess.run("as Misty", "deposit 200", "/gts pokemon", PURCHASE, "party", "as Alex", "/gts expired", "click 135 41",
                "as Steve", "/gts history", "click 135 41", "screen");
        assertTrue(second.contains("[to Misty] You bought cobblemon.species.pikachu.name from Alex.") && second.contains("party 0: Pikachu male lv1"), second);
        assertTrue(second.contains("[to Alex] Emerald was returned to you."), second);
        assertTrue(second.contains("tooltip 135,41: Diamond | Seller: Alex | Buyer: Steve | Price: $150"), second);
    }
}
