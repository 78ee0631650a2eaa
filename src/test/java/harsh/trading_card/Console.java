package harsh.trading_card;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.UUID;
import java.util.stream.Stream;

import host.Host;

/** Console lines for the tests, and the package's files under config/trading_card. */
final class Console {
    static final Path DIR = Path.of("config/trading_card");
    /** On the trade-in screen: the first hotbar slot, the card slot and Confirm. */
    static final String HOTBAR_0 = "click 133 179";
    static final String CARD_SLOT = "click 164 54";
    static final String CONFIRM = "click 200 90";

    static String run(String... lines) {
        Host.lines.clear();
        for (String line : lines) {
            Host.line(line);
        }
        return String.join("\n", new ArrayList<>(Host.lines));
    }

    /** Deletes the package's files, then writes the trade config if one is given. */
    static void clean(String tradeConfig) throws IOException {
        for (Path dir : new Path[] {DIR, Path.of("generated")}) {
            if (Files.exists(dir)) {
                try (Stream<Path> files = Files.walk(dir)) {
                    files.sorted(Comparator.reverseOrder()).forEach(file -> file.toFile().delete());
                }
            }
        }
        Files.createDirectories(DIR.resolve("players"));
        if (tradeConfig != null) {
            Files.writeString(DIR.resolve("trading_card_config.json"), tradeConfig);
        }
    }

    static UUID uuid(String player) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + player).getBytes(StandardCharsets.UTF_8));
    }

    static String read(Path file) {
        try {
            return Files.readString(file);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
