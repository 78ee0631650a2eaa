package harsh.cobbletournaments;

import static harsh.cobbletournaments.Console.run;
import static harsh.cobbletournaments.Console.tickUntil;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Host;

import org.junit.jupiter.api.Test;

/**
 * Champion's battles, best of three, challenged and accepted through the player interact wheel, teams picked on
 * the team-select screen; the first round starts up to 10 s after both are ready. A title battle fled from leaves
 * no session behind, and a pending challenge outlasts a participant list update.
 */
class ChampionTest {
    /** Picks the first four of the team-select screen's slots and presses Ready. */
    static final String[] PICK_FOUR = {"click 80 56", "click 109 48", "click 80 85", "click 109 77", "click 200 138"};
    /** Where the wheel's option (south of the middle) is. */
    static final String WHEEL_OPTION = "click 180 155";

    static String challengeAndPick(String champion, String challenger) throws InterruptedException {
        String challenged = run("as " + champion, "interact " + challenger, WHEEL_OPTION);
        assertTrue(challenged.contains("[to " + challenger + "] " + champion + " challenged you to a Champion's Battle!"), challenged);
        run("as " + challenger, "interact " + champion, WHEEL_OPTION);
        run(PICK_FOUR);
        run("as " + champion);
        run(PICK_FOUR);
        return tickUntil("for his Champion title!", 15);
    }

    /** The current player wins this round; the next round's teams are picked. */
    static String winRound(String winner, String other) {
        String round = run("as " + winner, "faint");
        run(PICK_FOUR);
        run("as " + other);
        run(PICK_FOUR);
        run("tick");
        return round;
    }

    @Test
    void theTitleMovesIsDefendedAndTheCooldownHolds() throws Exception {
        Console.clean("{}");
        Host.start("Steve", "Alex", "Carl");
        run("op Steve 2", "pokemon pikachu", "pokemon gengar", "pokemon snorlax", "pokemon dragonite",
                "as Alex", "pokemon blastoise", "pokemon alakazam", "pokemon machamp", "pokemon skarmory",
                "as Carl", "pokemon tyranitar", "pokemon swampert", "pokemon eevee", "pokemon rattata",
                "perm Alex lvlcap_100", "perm Carl lvlcap_100", "as Steve");
        assertTrue(run("/champion info").contains("[to Steve] No champion has been set yet."));
        String set = run("/champion set Steve");
        assertTrue(set.contains("[to Alex] Steve has been crowned as the new Champion!"), set);
        // The record line reaches the chat hud, where trainer_card puts any chat badge of Steve's in front.
        String info = run("/champion info");
        assertTrue(info.startsWith("[to Steve] Current Champion: Steve\n[to Steve] Title Records\n[to Steve] ") && info.endsWith("Steve: 0 defense(s)"), info);

        String screen = run("interact Alex", "screen");
        assertTrue(screen.contains(": Champion's Battle"), "a champion's wheel has the option: " + screen);
        String first = challengeAndPick("Steve", "Alex");
        assertTrue(first.contains("[to Carl] Alex is battling Steve for his Champion title!"), first);

        String round1 = winRound("Alex", "Steve");
        assertTrue(round1.contains("[to Alex] Steve 0-1 Alex"), round1);
        String taken = run("as Alex", "faint");
        assertTrue(taken.contains("[to Carl] Alex has defeated Steve and claimed the Champion title!"), taken);

        String refused = run("as Carl", "interact Steve", WHEEL_OPTION);
        assertTrue(refused.contains("[to Carl] You don't have permissions."), "Carl has no champion node: " + refused);

        challengeAndPick("Alex", "Carl");
        winRound("Alex", "Carl");
        String defended = run("as Alex", "faint");
        assertTrue(defended.contains("[to Steve] Alex has defended their Champion title against Carl!"), defended);
        assertTrue(defended.contains("[to Carl] You can challenge the Champion again in 24 hours."), defended);
        assertTrue(run("op Alex 2", "/champion info").contains("Alex: 1 defense(s)"));

        assertEquals("[to Alex] Carl is on cooldown. Expires in: 23h 59m", run("/champion cooldown check Carl"));
        assertEquals("[to Alex] Carl is on a cooldown. Available in 23h 59m.", run("interact Carl", WHEEL_OPTION));
        run("/champion cooldown reset Carl");
        assertEquals("[to Alex] Carl has no active cooldown.", run("/champion cooldown check Carl"));

        challengeAndPick("Alex", "Carl");
        run("flee", "tick");
        String again = run("interact Carl", WHEEL_OPTION);
        assertTrue(again.contains("[to Carl] Alex challenged you to a Champion's Battle!"), "no battle session is left: " + again);
        run("as Steve", "/tournament start national-dex", "/signup");
        String accepted = run("as Carl", "interact Alex", WHEEL_OPTION, "screen");
        assertTrue(accepted.contains("Select 4 Pokémon"), "Carl can still accept after Steve's signup: " + accepted);
    }
}
