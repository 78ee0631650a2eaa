/*
 * Tests the profile screen that /profile opens, on a host started once with two players after the
 * config folder is cleared. The first test gives Steve a caught Pokémon, a won battle and a badge,
 * then reads those back from the overview and stats tabs. The second test has Alex leave so the
 * card is read from the saved file, then brings Alex back so the host is left with both players
 * online.
 */
package harsh.trainer_card;

import static harsh.trainer_card.Console.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ProfileTest {
    @BeforeAll
    static void start() throws Exception {
        Console.start("Steve", "Alex");
    }

    /** /profile shows the player's own card: level, XP, dex and binder, badges, then the stats tab. */
    @Test
    void profileShowsOwnCardAndStats() throws Exception {
        // One catch and one won battle give the dex and stats counts of 1 checked below.
        run("catch Pikachu", "win 1 Rattata", "perm Steve lpc.goldstar");
        String overview = run("/profile", "tick", "screen");
        assertTrue(overview.startsWith("screen ProfileScreen: Profile"), overview);
        assertTrue(overview.contains("text 96,113: Steve\ntext 96,123: Online"), overview);
        // Only the caught count before the slash is checked, not the total after it.
        assertTrue(overview.contains("Pokédex\ntext 235,76: 1/"), overview);
        assertTrue(overview.contains("text 55,158: \uD83E\uDCBB"), overview);
        // The click at (325,25) switches to the stats tab.
        String stats = run("click 325 25", "tick", "screen");
        assertTrue(stats.contains("Pokémon Captured\ntext 225,185: 1\n") && stats.contains("Pokémon Total Battles\ntext 225,207: 1\n"), stats);
        assertTrue(stats.contains("First Connection"), stats);
    }

    /** /profile NAME: an online player's card, an offline one's from data/NAME.json, an unknown name refused. */
    @Test
    void profileOfOthers() throws Exception {
        assertTrue(run("/profile Alex", "tick", "screen").contains("text 96,113: Alex\ntext 96,123: Online"));
        // Alex leaving is what writes Alex's data file; the console then acts as Steve again.
        run("leave Alex", "as Steve");
        // The file name is the player name in lower case.
        assertTrue(Console.read("data/alex.json").contains("Alex"));
        // Alex's card is now built from that file and is marked Offline.
        assertTrue(run("/profile Alex", "tick", "screen").contains("text 96,113: Alex\ntext 96,123: Offline"));
        assertEquals("[to Steve] Player Nobody not found.", run("/profile Nobody"));
        run("as Alex", "as Steve");
    }
}
