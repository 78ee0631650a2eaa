/*
 * Helpers that the capture XP tests share. run feeds console lines to the host and returns what
 * they printed. clean wipes config/capture_xp and writes one player's challenge file. uuid gives
 * the id those files are named by.
 */
package us.dorrotec.mc.cobblemon.capturexp;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.UUID;
import java.util.stream.Stream;

import host.Host;

/** Console lines for the tests, and the files the package keeps under config/capture_xp. */
final class Console {
    static final Path DIR = Path.of("config/capture_xp");

    static String run(String... lines) {
        // Clearing earlier output first means the result holds only the output of these lines.
        Host.lines.clear();
        for (String line : lines) {
            Host.line(line);
        }
        return String.join("\n", new ArrayList<>(Host.lines));
    }

    static UUID uuid(String player) {
        // This is the name-based offline id, so a file written before a player joins matches that
        // player.
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + player).getBytes(StandardCharsets.UTF_8));
    }

    /** Deletes the package's files, then gives each player today's hunts: one capture of each species, easy. */
    static void clean(String player, String... hunts) throws IOException {
        if (Files.exists(DIR)) {
            try (Stream<Path> files = Files.walk(DIR)) {
                // Reverse order deletes each file before its directory.
                files.sorted(Comparator.reverseOrder()).forEach(file -> file.toFile().delete());
            }
        }
        StringBuilder json = new StringBuilder();
        for (String species : hunts) {
            // Every hunt needs one capture, is easy, gives a reward of 100 and 50 XP, and starts
            // unclaimed with no progress. With no species, the array stays empty.
            json.append(json.isEmpty() ? "" : ",").append("{\"id\":\"").append(species).append("\",\"pokemonSpecies\":\"").append(species)
                    .append("\",\"count\":1,\"type\":\"Capture\",\"difficulty\":\"easy\",\"reward\":100,\"experienceReward\":50,"
                            + "\"itemRewards\":[],\"progress\":0,\"completed\":false,\"claimed\":false}");
        }
        Files.createDirectories(DIR.resolve("challenges"));
        // lastRefreshTime is the current time, so the hunts count as today's when the server reads
        // them.
        Files.writeString(DIR.resolve("challenges/" + uuid(player) + ".json"), "{\"uuid\":\"" + uuid(player)
                + "\",\"challenges\":[" + json + "],\"lastRefreshTime\":" + System.currentTimeMillis() + "}");
    }
}
