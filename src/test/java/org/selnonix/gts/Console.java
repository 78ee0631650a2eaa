package org.selnonix.gts;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.stream.Stream;

import host.Host;

/** Console lines for the GTS tests and where they click on the 427x240 screen. */
final class Console {
    /** The selected listing's Purchase button in the listings screens. */
    static final String PURCHASE = "click 240 172";
    /** The action button (Buy or Cancel) of the one-listing screen. */
    static final String ACTION = "click 190 205";

    static String run(String... lines) {
        Host.lines.clear();
        for (String line : lines) {
            Host.line(line);
        }
        return String.join("\n", new ArrayList<>(Host.lines));
    }

    /** Starts the host with config/gts/config.json holding these settings (JSON members), or none. The seller's
     * picture that the listings screen fetches goes to a proxy on this machine that no one answers. */
    static void start(String settings, String... players) throws Exception {
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", "1");
        clean(settings);
        Host.start(players);
    }

    /** Deletes the package's files, then writes config/gts/config.json with these settings. */
    static void clean(String settings) throws Exception {
        Path dir = Path.of("config/gts");
        if (Files.exists(dir)) {
            try (Stream<Path> files = Files.walk(dir)) {
                files.sorted(Comparator.reverseOrder()).forEach(file -> file.toFile().delete());
            }
        }
        Files.createDirectories(dir);
        Files.writeString(dir.resolve("config.json"), "{" + settings + "}");
    }

    /** In the manage screen, picks place N of "Create A Listing" (party first, then the inventory), enters the price and confirms. */
    static String sell(int place, int price) {
        return run(selling(place, price));
    }

    static String[] selling(int place, int price) {
        return new String[] {"/gts manage", "click " + (225 + place % 5 * 27) + " " + (60 + place / 5 * 27), "type " + price,
                "key key.keyboard.enter"};
    }

    /** Clicks the listing of that name in the listings screen's grid (left of x 220), which selects it. */
    static String select(String name) {
        for (String line : run("screen").split("\n")) {
            String[] at = line.startsWith("item ") ? line.substring(5, line.indexOf(':')).split(",") : null;
            if (at != null && Integer.parseInt(at[0]) < 220 && line.substring(line.indexOf(':') + 2).startsWith(name)) {
                return run("click " + at[0] + " " + at[1]);
            }
        }
        throw new AssertionError("no listing " + name);
    }
}
