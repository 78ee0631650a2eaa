/*
 * Checks the rank shop and the hunts board on one server where Steve is an operator and has placed
 * a hunts board at 0 64 0. The rank test goes through each refusal (level, previous rank, money)
 * before a purchase that charges the balance and runs a permission command. The hunts test rerolls
 * the first hunt within a daily limit. The last test catches a hunt's species twice to see its
 * reward paid once.
 */
package us.dorrotec.mc.cobblemon.capturexp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static us.dorrotec.mc.cobblemon.capturexp.Console.run;

import host.Host;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The rank shop screen and the hunts board's daily challenges. */
class RanksAndHuntsTest {
    /** Where the first two rank slots and the first hunt's reroll button are on the 427x240 screen. */
    static final String FIRST_RANK = "click 100 80";
    static final String SECOND_RANK = "click 200 80";
    static final String FIRST_REROLL = "click 150 75";

    @BeforeAll
    static void start() throws Exception {
        Console.clean("Steve", "pikachu", "eevee", "squirtle");
        Host.start("Steve");
        run("op Steve 2", "give chaos_additions:hunts_board", "place 0 64 0");
    }

    @Test
    void buyingARankChargesTheEconomyAndSendsThePermissionCommand() {
        assertTrue(run("as Brock", "op Brock 2", "/rankunlocks", "screen").contains("text 70,115: Level 50"));
        assertEquals("[to Brock] §cLevel 50 required", run(FIRST_RANK));
        // The first output line comes from setlevel, so the second is the rank click's answer: at
        // level 60, the second rank still needs the first.
        assertEquals("[to Brock] §cRequires Adventurer", run("/setlevel Brock 60", SECOND_RANK).lines().skip(1).findFirst().orElse(""));
        assertEquals("[to Brock] §cYou need $5000 to purchase this!", run(FIRST_RANK));
        // 6000 less the rank's 5000 leaves the ₽1,000 checked below. The purchase runs a
        // permission command on the server.
        assertEquals("[to Server] Brock now inherits permissions from ace in context global.", run("deposit 6000", FIRST_RANK));
        assertTrue(run("screen").contains("text 70,115: Unlocked"));
        // esc closes the rank screen, and as Steve hands control back for the next test.
        assertEquals("[to Brock] You have ₽1,000 and 0 Gems", run("/balance", "esc", "as Steve"));
    }

    @Test
    void theHuntsBoardOpensTheChallengesAndRerollsAreLimitedPerDay() {
        // esc first closes anything a previous test left open.
        String screen = run("esc", "useblock 0 65 0", "screen");
        assertTrue(screen.startsWith("screen DailyChallengesScreen"), screen);
        // The three hunts are the ones Console.clean wrote: pikachu, eevee and squirtle.
        assertTrue(screen.contains("text 94,73: Pikachu") && screen.contains("text 182,73: Eevee") && screen.contains("text 269,73: Squirtle"));
        assertEquals("[to Steve] §f⫒ You do not have any rerolls.", run(FIRST_REROLL));
        // The hunts.reroll.1 node gives one reroll, which is spent here.
        assertEquals("[to Steve] §f⧡ You now have 0 rerolls left.", run("perm Steve hunts.reroll.1", FIRST_REROLL));
        assertFalse(run("screen").contains("text 94,73: Pikachu"), "a new hunt in its place");
        assertEquals("[to Steve] §f⫒ You have used all your rerolls for today.", run(FIRST_REROLL));
        assertEquals("no screen", run("esc", "useblock 5 64 5", "screen"), "other blocks open nothing");
    }

    @Test
    void aFinishedHuntPaysItsRewardOnce() {
        // squirtle is one of the hunts and needs one capture, so a single catch completes it and
        // pays its 100 and 50 XP.
        String first = run("catch squirtle");
        assertTrue(first.contains("§f⧡ You caught Squirtle and completed a hunt!"), first);
        assertTrue(first.contains("[to Server] Gave 100 Dollars to Steve") && first.contains("You were rewarded $100 and 50 XP."), first);
        String second = run("catch squirtle");
        // A second catch of the same species completes no hunt and pays nothing.
        assertFalse(second.contains("completed a hunt") || second.contains("Gave 100"), second);
        assertTrue(run("esc", "useblock 0 65 0", "screen").contains("cobblemon_playerxp_challenges:textures/gui/hunt_completed.png"));
    }
}
