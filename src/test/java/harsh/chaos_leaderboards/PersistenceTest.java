package harsh.chaos_leaderboards;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

/** Two runs of the console, one after the other, in this test's working folder. */
class PersistenceTest {
    static String console(String... lines) throws IOException, InterruptedException {
        Process process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "host.HostConsole", "Steve").redirectErrorStream(true).start();
        try (OutputStream in = process.getOutputStream()) {
            in.write(String.join("\n", lines).getBytes(StandardCharsets.UTF_8));
        }
        String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        process.waitFor();
        return out;
    }

    @Test
    void statsAndFirstCatchesSurviveARestart() throws Exception {
        Console.clean();
        console("catch Squirtle", "catch Squirtle", "win 3 Rattata");
        String after = console("op Steve 2", "/firstcatch check squirtle", "/leaderboard", Console.CAPTURED_TAB, "screen",
                "click 138 30", "screen");
        assertTrue(after.contains("[to Steve] First Squirtle was caught by Steve on "), after);
        assertTrue(after.matches("(?s).*Captured Pok\u00e9mon\n.*: Steve\ntext \\d+,56: 2\n.*"
                + "Defeated Pok\u00e9mon\n.*: Steve\ntext \\d+,56: 3\n.*"), after);
    }
}
