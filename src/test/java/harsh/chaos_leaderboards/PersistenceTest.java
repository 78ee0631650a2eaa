package harsh.chaos_leaderboards;

import static org.junit.jupiter.api.Assertions.assertTrue;

import host.HostProcess;

import org.junit.jupiter.api.Test;

/** Two runs of the console, one after the other, in this test's working folder. */
class PersistenceTest {
    @Test
    void statsAndFirstCatchesSurviveARestart() throws Exception {
        Console.clean();
        HostProcess.run("catch Squirtle", "catch Squirtle", "win 3 Rattata");
        String after = HostProcess.run("op Steve 2", "/firstcatch check squirtle", "/leaderboard", Console.CAPTURED_TAB, "screen",
                "click 138 30", "screen");
        assertTrue(after.contains("[to Steve] First Squirtle was caught by Steve on "), after);
        assertTrue(after.matches("(?s).*Captured Pok\u00e9mon\n.*: Steve\ntext \\d+,56: 2\n.*"
                + "Defeated Pok\u00e9mon\n.*: Steve\ntext \\d+,56: 3\n.*"), after);
    }
}
