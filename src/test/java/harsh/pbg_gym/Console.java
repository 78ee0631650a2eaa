/*
 * Helpers for the gym tests. start resets config/pbg_gym to the given files and boots the host;
 * run feeds console lines and returns only what they printed; the others read the saved JSON files
 * or the live gym manager. start must run first in a test class, since run and gym act on the host
 * it starts.
 */
package harsh.pbg_gym;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.UUID;
import java.util.stream.Stream;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import harsh.pbg_gym.gym.Gym;
import harsh.pbg_gym.gym.GymType;
import host.Host;

/** Console lines for the tests, and the files the package keeps under config/pbg_gym. */
final class Console {
    static final Path DIR = Path.of("config", "pbg_gym");

    /** Starts the host on no files of earlier runs but those given (name, content, name, content...). */
    static void start(String[] files, String... players) throws Exception {
        // Sorting in reverse order puts files ahead of the directories that hold them, so each
        // directory is empty by the time it is deleted.
        if (Files.exists(DIR)) {
            try (Stream<Path> walk = Files.walk(DIR)) {
                walk.sorted(Comparator.reverseOrder()).forEach(file -> file.toFile().delete());
            }
        }
        Files.createDirectories(DIR);
        // files must hold an even count, alternating name and content.
        for (int i = 0; i < files.length; i += 2) {
            Files.writeString(DIR.resolve(files[i]), files[i + 1]);
        }
        Host.start(players);
    }

    static String run(String... lines) {
        // Clearing first leaves only these lines' output. The list is copied before it is joined.
        Host.lines.clear();
        for (String line : lines) {
            Host.line(line);
        }
        return String.join("\n", new ArrayList<>(Host.lines));
    }

    static String read(String file) throws IOException {
        return Files.readString(DIR.resolve(file));
    }

    /** Whether leaders.json or completions.json lists the type for the player. */
    static boolean listed(String file, String player, GymType type) throws IOException {
        // Entries are keyed by the player's UUID string. A player with no entry gets null here,
        // and so counts as not listed.
        JsonArray types = JsonParser.parseString(read(file)).getAsJsonObject().getAsJsonArray(uuid(player).toString());
        return types != null && types.contains(new JsonPrimitive(type.name()));
    }

    /**
     * The UUID is built from "OfflinePlayer:" plus the name, so file keys can be found from the
     * name alone.
     */
    static UUID uuid(String player) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + player).getBytes(StandardCharsets.UTF_8));
    }

    static Gym gym(GymType type) {
        return Pbg_gym.getGymManager().getGym(type);
    }
}
