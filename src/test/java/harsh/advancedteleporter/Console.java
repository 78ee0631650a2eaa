package harsh.advancedteleporter;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.stream.Stream;

import host.Host;
import net.minecraft.class_3222;

/** Drives the stand-in host as a user at the console would, on config files of the test's own. */
final class Console {
    /** Starts the host with no config of earlier runs, or with the given teleports.json. */
    static void start(String teleportsJson, String... players) throws Exception {
        Path config = Path.of("config");
        if (Files.exists(config)) {
            try (Stream<Path> files = Files.walk(config)) {
                files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
        if (teleportsJson != null) {
            Files.createDirectories(config.resolve("advancedteleporter"));
            Files.writeString(config.resolve("advancedteleporter/teleports.json"), teleportsJson);
        }
        Host.start(players);
        run("op " + players[0] + " 2", "tick");
    }

    static String run(String... lines) {
        Host.lines.clear();
        for (String line : lines) {
            Host.line(line);
        }
        return String.join("\n", new ArrayList<>(Host.lines));
    }

    /** Clicks (left, or "right") on the last text or texture drawn on the open screen that contains the words. */
    static String clickOn(String drawn, String... button) {
        String line = run("screen").lines().filter(l -> l.matches("(text|texture) .*") && l.contains(drawn))
                .reduce((first, last) -> last).orElseThrow(() -> new AssertionError(drawn + " is not drawn"));
        String[] at = line.substring(line.indexOf(' ') + 1, line.indexOf(':')).split(",");
        return run(("click " + (Integer.parseInt(at[0]) + 2) + " " + (Integer.parseInt(at[1]) + 2) + " " + String.join(" ", button)).trim());
    }

    /** Waits for the fade to reach black, then draws the HUD, which runs what the fade holds. */
    static String afterFade() throws InterruptedException {
        Thread.sleep(1000);
        return run("hud");
    }

    static class_3222 player(String name) {
        return Host.server().method_3760().method_14566(name);
    }

    static String read(String file) throws IOException {
        return Files.readString(Path.of("config", file));
    }
}
