package harsh.chaos_leaderboards;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.UUID;
import java.util.stream.Stream;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import host.Host;

/** Console lines for the tests, and the files the package writes under config/Chaos_Leaderboards. */
final class Console {
    static final Path DIR = Path.of("config/Chaos_Leaderboards");
    /** Where the tab labels are drawn on the 427x240 screen (6 px a glyph), for "click X Y". */
    static final String CAPTURED_TAB = "click 75 30";
    static final String LEGENDARY_TAB = "click 260 30";

    static String run(String... lines) {
        Host.lines.clear();
        for (String line : lines) {
            Host.line(line);
        }
        return String.join("\n", new ArrayList<>(Host.lines));
    }

    /** Deletes the package's files, so that a test starts from none. */
    static void clean() throws IOException {
        if (Files.exists(DIR)) {
            try (Stream<Path> files = Files.walk(DIR)) {
                files.sorted(Comparator.reverseOrder()).forEach(file -> file.toFile().delete());
            }
        }
        Files.createDirectories(DIR);
    }

    /** A player's stored stats file. */
    static JsonObject stats(String player) {
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + player).getBytes(StandardCharsets.UTF_8));
        try {
            return JsonParser.parseString(Files.readString(DIR.resolve("stats/" + uuid + ".json"))).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
