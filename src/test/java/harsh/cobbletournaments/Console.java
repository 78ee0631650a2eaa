package harsh.cobbletournaments;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.UUID;
import java.util.stream.Stream;

import host.Host;

/** Console lines for the tests, waiting on the tournament's wall-clock phases, and the package's files. */
final class Console {
    static final Path DIR = Path.of("config/CobbleTournaments");

    static String run(String... lines) {
        Host.lines.clear();
        for (String line : lines) {
            Host.line(line);
        }
        return String.join("\n", new ArrayList<>(Host.lines));
    }

    /** Ticks (every 10 ms, as time goes by on the wall clock) until a printed line contains the text; all printed meanwhile. */
    static String tickUntil(String text, int seconds) throws InterruptedException {
        Host.lines.clear();
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (Host.lines.stream().noneMatch(line -> line.contains(text))) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no \"" + text + "\" within " + seconds + " s:\n" + String.join("\n", Host.lines));
            }
            Host.tick(1);
            Thread.sleep(10);
        }
        return String.join("\n", new ArrayList<>(Host.lines));
    }

    /** Deletes the package's files and writes tournament.json, so that a test starts from its own config. */
    static void clean(String tournamentJson) throws IOException {
        if (Files.exists(DIR)) {
            try (Stream<Path> files = Files.walk(DIR)) {
                files.sorted(Comparator.reverseOrder()).forEach(file -> file.toFile().delete());
            }
        }
        Files.createDirectories(DIR);
        Files.writeString(DIR.resolve("tournament.json"), tournamentJson);
    }

    static UUID uuid(String player) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + player).getBytes(StandardCharsets.UTF_8));
    }
}
