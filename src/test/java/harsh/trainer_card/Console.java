package harsh.trainer_card;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import host.Host;

/** Console lines for the tests, on no files of earlier runs under config/Trainer_Card. */
final class Console {
    static final Path DIR = Path.of("config", "Trainer_Card");

    static void start(String... players) throws Exception {
        if (Files.exists(DIR)) {
            try (Stream<Path> walk = Files.walk(DIR)) {
                walk.sorted(Comparator.reverseOrder()).forEach(file -> file.toFile().delete());
            }
        }
        Host.start(players);
    }

    static String run(String... lines) {
        Host.lines.clear();
        for (String line : lines) {
            Host.line(line);
        }
        return String.join("\n", Host.lines);
    }

    /** Opens the current player's Trainer_UI with the key and waits out its 250 ms loading overlay. */
    static String openCard() throws InterruptedException {
        run("esc", "key key.trainer_card.open", "tick");
        Thread.sleep(300);
        return run("screen");
    }

    static String read(String file) throws IOException {
        return Files.readString(DIR.resolve(file));
    }
}
