/*
 * Checks the trainer XP commands, the boost and the capture_xp placeholders on one server whose
 * hunts for Steve are written before it starts. Tests read chat lines and placeholder output. Some
 * rely on state from others in the class, such as Steve being an operator and Alex's level. One
 * test starts a second process to see that the boost is kept over a restart.
 */
package us.dorrotec.mc.cobblemon.capturexp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static us.dorrotec.mc.cobblemon.capturexp.Console.run;

import java.nio.file.Files;
import java.nio.file.Path;

import host.Host;
import host.HostProcess;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The commands, the boost and the capture_xp: placeholders. */
class CommandsTest {
    @BeforeAll
    static void start() throws Exception {
        Console.clean("Steve", "pikachu", "eevee", "squirtle");
        Host.start("Steve", "Alex");
        // Steve is made an operator for the XP commands. Alex stays an ordinary player, so the
        // refusals can be tested on him.
        run("op Steve 2");
    }

    @Test
    void statsXpLevelAndChallengeCommands() {
        // Worked case: 100 XP gives level 2 with 25 left over, so level 1 to 2 costs 75 and the
        // next level costs 83.
        String stats = run("/givexp Alex 100", "/stats Alex");
        assertTrue(stats.contains("[to Alex] §f⫕ You are now level: 2!"), stats);
        assertTrue(stats.contains("§7Username: §fAlex\n§7Trainer Rank: §f#"), stats);
        assertTrue(stats.contains("§7Trainer Level: §f2\n§7Experience: §f25§f/§f83\n§7Total Experience: §f100"), stats);
        String own = run("as Alex", "/stats", "as Steve");
        assertTrue(own.startsWith("[to Alex] \n§7§lStats\n§7Username: §fAlex"), own);

        // Taking 90 of 100 leaves 10, under the 75 needed, so the level drops to 1. A second take
        // of 90 would go below zero, and the total stays at 0.
        assertTrue(run("/takexp Alex 90").endsWith("Removed §f90 §aXP from §fAlex§a. Level: §f2 §a→ §f1§a."));
        assertTrue(run("/takexp Alex 90", "/stats Alex").contains("§7Experience: §f0§f/§f75\n§7Total Experience: §f0"), "clamped at 0");
        assertTrue(run("/setlevel Alex 50", "/stats Alex").contains("§7Trainer Level: §f50\n§7Experience: §f0§f/"));
        // At level 50 the current title is Adventurer, and both Novice and Adventurer are
        // unlocked.
        assertEquals("Adventurer Novice, Adventurer", run("as Alex", "placeholder %capture_xp:title% %capture_xp:unlocked_titles%", "as Steve"));

        // Every hunt Console.clean writes is easy. An easy skip therefore finds pikachu, the
        // first, and pays its reward of 100, while a hard skip finds none.
        String skipped = run("/skipchallenge Steve easy");
        assertTrue(skipped.contains("[to Server] Gave 100 Dollars to Steve"), "a skipped hunt is paid: " + skipped);
        assertTrue(skipped.contains("§aSkipped §fSteve§a's Easy challenge (pikachu)."), skipped);
        assertEquals("[to Steve] §cSteve has no open hard challenge", run("/skipchallenge Steve hard"));
        assertEquals("[to Steve] §aLevel display config reloaded successfully!", run("/reloadleveldisplay"));
    }

    @Test
    void aLevelDisplayConfigWithATypoIsLeftAsItIsByTheReload() throws Exception {
        Path file = Console.DIR.resolve("level_display.json");
        String written = Files.readString(file);
        // Cutting the last brace makes the JSON unreadable. The file is restored afterwards so
        // later reloads in the class can read it again.
        String typo = written.substring(0, written.lastIndexOf('}'));
        Files.writeString(file, typo);
        run("/reloadleveldisplay");
        assertEquals(typo, Files.readString(file), "the operator's settings are not overwritten with the defaults");
        Files.writeString(file, written);
    }

    @Test
    void statsOfAPlayerWhoLeftAreReadByName() {
        // Brock joins, gets 100 XP and leaves, and his stats are still found by name at level 2.
        String out = run("as Brock", "as Steve", "/givexp Brock 100", "leave Brock", "/stats Brock");
        assertTrue(out.contains("[to Steve] \n§7§lStats\n§7Username: §fBrock\n§7Trainer Rank: §f#"), out);
        assertTrue(out.contains("§7Trainer Level: §f2\n"), out);
        assertEquals("[to Steve] §cPlayer data not found for Nobody", run("/stats Nobody"));
    }

    @Test
    void operatorCommandsAreRefusedToOthers() {
        // Alex is not an operator, so each of these commands is unknown to him.
        for (String command : new String[] {"/givexp Steve 5", "/takexp Steve 5", "/setlevel Steve 5", "/skipchallenge Steve easy",
                "/bxp status", "/reloadleveldisplay", "/rankunlocks"}) {
            assertEquals("[to Alex] Unknown command", run("as Alex", command, "as Steve"), command);
        }
    }

    @Test
    void theBoostRaisesXpAndCoinsByHalfAndSurvivesARestart() throws Exception {
        // Steve toggles the boost, and the message also reaches Alex's chat.
        assertTrue(run("/bxp toggle").contains("[to Alex] EXP and Coin boost is now active: 1.5x"));
        String out = run("catch eevee 10");
        // 325 × 1.5 = 487.5 is shown rounded up to 488, while the coins, 25 × 1.5 = 37.5, are cut
        // to 37.
        assertTrue(out.contains("§f488 XP §7(Captured §fEevee"), "65 * 10 / 2 = 325, boosted " + out);
        assertTrue(out.contains("Gave 37 Dollars"), "25 coins boosted, truncated: " + out);

        // A separate process reads the same config files, so the boost must have been saved.
        String console = HostProcess.run("op Steve 2", "/bxp status");
        assertTrue(console.contains("[to Steve] EXP and Coin boost is currently active: 1.5x"), console);

        // Switching the boost off again leaves later tests in this class at normal XP and coins.
        assertTrue(run("/bxp toggle", "/bxp status").endsWith("[to Steve] EXP and Coin boost is currently inactive."));
    }

    @Test
    void placeholdersAnswerFromThePlayersData() {
        // Worked case: the catch gives 32 XP, below the 75 needed for level 2, so the player is
        // level 1 with 32 of 75 and one species caught.
        String out = run("as Misty", "catch bulbasaur", "placeholder %capture_xp:level% %capture_xp:experience%/%capture_xp:next_level_experience% "
                + "%capture_xp:total_experience% %capture_xp:captured_pokemon% %capture_xp:title% [%capture_xp:level_display%]", "as Steve");
        assertTrue(out.endsWith("\n1 32/75 32 1 Novice [█1  ]"), "64 / 2 (bulbasaur is in no hunt pool): " + out);
    }
}
