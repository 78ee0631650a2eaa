/*
 * Plays catches, battle wins and leaderboard and first-catch commands on one shared host, then
 * checks chat lines, stored stats files and the drawn leaderboard screen. The stats folder is
 * wiped before the host starts. Each test acts as its own players, which need not be among those
 * the host started with; the started ones receive the broadcasts. Each test ends with an "as" line
 * back to the op player, so the next test issues commands as that op.
 */
package harsh.chaos_leaderboards;

import static harsh.chaos_leaderboards.Console.LEGENDARY_TAB;
import static harsh.chaos_leaderboards.Console.run;
import static harsh.chaos_leaderboards.Console.stats;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Host;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** One host; each test plays other players and species, so that the tests share no counts. */
class LeaderboardsTest {
    @BeforeAll
    static void start() throws Exception {
        Console.clean();
        Host.start("Steve", "Alex");
        // Operator level 2 lets the first player run the leaderboard and first-catch admin
        // commands. The second player stays without it, which the Unknown command checks rely on.
        run("op Steve 2");
    }

    @Test
    void catchesCountCapturesLegendariesShiniesFirstCatchesAndTheDex() {
        assertTrue(run("as Misty", "catch Bulbasaur")
                .contains("[to Steve] [FIRST CATCH] Misty has caught the first ever Bulbasaur!"));
        String lugia = run("catch Lugia shiny");
        assertTrue(lugia.contains("[to Alex] [LEGENDARY CATCH] Misty has caught a Lugia!"), lugia);
        assertTrue(lugia.contains("[to Alex] [SHINY CATCH] Misty has caught a shiny Lugia!"), lugia);
        // Three catches in all, two of them of one species, so captured is 3 while the dex count
        // below is 2.
        assertFalse(run("catch Bulbasaur", "as Steve").contains("FIRST CATCH"), "only the first Bulbasaur is announced");
        assertEquals(3, stats("Misty").get("pokemonCaptured").getAsInt());
        assertEquals(1, stats("Misty").get("legendaryCaptured").getAsInt());
        assertEquals(1, stats("Misty").get("shinyCaptured").getAsInt());
        assertEquals(2, stats("Misty").get("pokedexCompletion").getAsInt(), "two species caught");
    }

    @Test
    void aWonBattleAddsEveryLosingPokemonToDefeated() {
        run("as Brock", "win 3 Rattata", "win 2 Eevee", "as Steve");
        // Each win line adds its count of losers: 3 + 2 = 5.
        assertEquals(5, stats("Brock").get("pokemonDefeated").getAsInt());
    }

    @Test
    void tabsShowTheTopRowsByValueThenEarliestWithoutHiddenPlayersAndWithTheViewersRow() throws Exception {
        run("as Gary", "catch Rayquaza");
        // A short pause gives the second player's equal catch a later time, and the tie is broken
        // in favour of the earlier catch.
        Thread.sleep(5);
        run("as Ash", "catch Rayquaza", "as Steve", "/leaderboard", LEGENDARY_TAB);
        String tied = run("screen");
        assertTrue(tied.contains("Legendary Captured"), tied);
        assertTrue(tied.indexOf(": Gary") < tied.indexOf(": Ash"), "equal values: the earlier first\n" + tied);
        assertTrue(tied.contains("text 76,196: #"), "the viewer's own row is drawn on the 15th line\n" + tied);
        assertTrue(tied.contains("text 130,196: Steve"), tied);

        run("as Ash", "catch Mewtwo", "as Steve", LEGENDARY_TAB);
        String ahead = run("screen");
        assertTrue(ahead.indexOf(": Ash") < ahead.indexOf(": Gary"), "the higher value first\n" + ahead);

        // Hiding is checked on a fresh click of the tab. The player is unhidden afterwards so the
        // stored flag does not stay set.
        run("/leaderboard hide Gary", LEGENDARY_TAB);
        assertFalse(run("screen").contains(": Gary"));
        run("/leaderboard unhide Gary");
    }

    @Test
    void leaderboardCommandsRefreshReloadHideAndUnhideForOpsOnly() {
        // endsWith requires the refresh reply to be the last line, after the second payloads line.
        assertTrue(run("payloads", "/leaderboard refresh", "payloads").endsWith("[to Steve] Leaderboard data refreshed!"));
        assertEquals("[to Steve] Reloaded messages and player stats!", run("/leaderboard reload"));
        assertEquals("[to Steve] Hidden Alex from all leaderboards.", run("/leaderboard hide Alex"));
        assertTrue(stats("Alex").get("hidden").getAsBoolean());
        assertEquals("[to Steve] Restored Alex to all leaderboards.", run("/leaderboard unhide Alex"));
        assertFalse(stats("Alex").get("hidden").getAsBoolean());
        assertEquals("[to Steve] Failed to hide player: Unknown player", run("/leaderboard hide Nobody"));
        // The second player has no operator level, so the command is refused as unknown.
        assertEquals("[to Alex] Unknown command", run("as Alex", "/leaderboard", "as Steve"));
    }

    @Test
    void firstCatchCommandsListCheckUnmarkAndCount() {
        run("catch Charmander");
        // (?s) lets .* span lines. The entry must show the species, the catcher and a time with
        // hours and minutes.
        assertTrue(run("/firstcatch list").matches("(?s)\\[to Steve\\] First Catches\n.*Charmander - Steve \\(.*\\d\\d:\\d\\d\\).*"));
        assertTrue(run("/firstcatch check charmander").startsWith("[to Steve] First Charmander was caught by Steve on "));
        String count = run("/firstcatch stats");
        assertTrue(count.startsWith("[to Steve] Total unique species caught: "), count);
        assertEquals("[to Steve] Charmander has been marked as uncaught.", run("/firstcatch unmark Charmander"));
        // After unmarking, check replies with the species as typed, in lower case.
        assertEquals("[to Steve] charmander has not been caught yet!", run("/firstcatch check charmander"));
        assertEquals("[to Steve] Charmander was not in the first catch records.", run("/firstcatch unmark Charmander"));
        assertTrue(run("catch Charmander").contains("[FIRST CATCH] Steve has caught the first ever Charmander!"),
                "an unmarked species can be first-caught again");
    }
}
