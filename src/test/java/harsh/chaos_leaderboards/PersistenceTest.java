/*
 * Checks that stats and first catches written by one separate console run are read back by the
 * next. It also checks that a first-catches file that fails to parse is not overwritten when a new
 * catch is saved.
 */
package harsh.chaos_leaderboards;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;

import host.HostProcess;

import org.junit.jupiter.api.Test;

/** Two runs of the console, one after the other, in this test's working folder. */
class PersistenceTest {
    @Test
    void statsAndFirstCatchesSurviveARestart() throws Exception {
        Console.clean();
        HostProcess.run("catch Squirtle", "catch Squirtle", "win 3 Rattata");
        // The second run grants the operator level again. It clicks the captured tab and then the
        // tab at 138,30, dumping the screen after each.
        String after = HostProcess.run("op Steve 2", "/firstcatch check squirtle", "/leaderboard", Console.CAPTURED_TAB, "screen",
                "click 138 30", "screen");
        assertTrue(after.contains("[to Steve] First Squirtle was caught by Steve on "), after);
        assertTrue(after.matches("(?s).*Captured Pok\u00e9mon\n.*: Steve\ntext \\d+,56: 2\n.*"
                + "Defeated Pok\u00e9mon\n.*: Steve\ntext \\d+,56: 3\n.*"), after);
    }

    @Test
    void aDamagedFirstCatchesFileIsKeptWhenTheNextCatchIsSaved() throws Exception {
        Console.clean();
        String damaged = "{\"squirtle\": {\"speciesName\": \"Squirtle\", \"playerName\": \"Alex\", \"timestamp\": 1700000000000";
        Files.writeString(Console.DIR.resolve("first_catches.json"), damaged);
        HostProcess.run("catch Pikachu");
        boolean kept = false;
        // The glob matches any file whose name starts with first_catches.json, so the damaged text
        // counts as kept wherever it ends up.
        try (DirectoryStream<Path> files = Files.newDirectoryStream(Console.DIR, "first_catches.json*")) {
            for (Path file : files) {
                kept |= Files.readString(file).equals(damaged);
            }
        }
        assertTrue(kept);
    }
}
