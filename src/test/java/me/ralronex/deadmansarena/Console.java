package me.ralronex.deadmansarena;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.UUID;
import java.util.stream.Stream;

import host.Host;

/**
 * Console lines for the tests, on an arena set up through its config file (the admin commands stay behind
 * the licence): the arena from (0,60,0) to (20,70,20), the lobby south of it, the boss spawn at (10,60,15),
 * Pikachu in every wave; each wave's loot is one stack of two gold ingots.
 */
final class Console {
    static final Path DIR = Path.of("config/deadmansarena");
    static final String IN_ARENA = "move 5 60 5";
    static final String NEAR_BOSS = "move 10 60 12";
    static final String IN_LOBBY = "move 5 60 -10";

    /** Deletes the package's files, then writes arena.json and loot_tables.json. */
    static void setUp() throws IOException {
        if (Files.exists(DIR)) {
            try (Stream<Path> files = Files.walk(DIR)) {
                files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
        Files.createDirectories(DIR);
        StringBuilder waves = new StringBuilder();
        StringBuilder loot = new StringBuilder();
        for (int wave = 1; wave <= 10; wave++) {
            waves.append(wave > 1 ? "," : "").append("{\"waveNumber\":").append(wave)
                    .append(",\"pokemonPool\":[{\"species\":\"pikachu\",\"stats\":{\"nature\":\"timid\",\"moveset\":[\"thunderbolt\"]}}]}");
            loot.append(wave > 1 ? "," : "").append("\"").append(wave).append("\":{\"wave_number\":").append(wave)
                    .append(",\"min_items\":1,\"max_items\":1,\"loot_entries\":[{\"item_id\":\"minecraft:gold_ingot\",\"min_count\":2,")
                    .append("\"max_count\":2,\"display_name\":\"Gold Ingot\",\"rarity\":\"COMMON\"}]}");
        }
        Files.writeString(DIR.resolve("arena.json"), "{\"arenaRegion\":{\"corner1\":{\"x\":0,\"y\":60,\"z\":0},\"corner2\":{\"x\":20,\"y\":70,\"z\":20}},"
                + "\"lobbyRegion\":{\"corner1\":{\"x\":0,\"y\":60,\"z\":-20},\"corner2\":{\"x\":20,\"y\":70,\"z\":0}},"
                + "\"bossSpawnPoint\":{\"x\":10,\"y\":60,\"z\":15},\"autoBattleCooldownMs\":0,\"waves\":[" + waves + "]}");
        Files.writeString(DIR.resolve("loot_tables.json"), "{\"wave_configs\":{" + loot + "}}");
    }

    static String run(String... lines) {
        Host.lines.clear();
        for (String line : lines) {
            Host.line(line);
        }
        return String.join("\n", new ArrayList<>(Host.lines));
    }

    static UUID uuid(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    /** Walks in with a Pokemon in the party and waits out the ten-second countdown: wave 1's boss is out. */
    static String enterAndWaitForBoss() {
        return run("givepokemon Pikachu", IN_ARENA, "tick", "tick 200");
    }

    /** Goes up to the boss (the battle starts) and knocks it out. */
    static String beatBoss() {
        return run(NEAR_BOSS, "tick", "faint");
    }

    /** Clicks a button of the open loot screen. */
    static String click(String button) {
        String widget = run("screen").lines().filter(l -> l.startsWith("widget ") && l.endsWith(": " + button)).findFirst()
                .orElseThrow(() -> new AssertionError(button + " is not on the screen"));
        String[] at = widget.substring(7, widget.indexOf(' ', 7)).split(",");
        return run("click " + (Integer.parseInt(at[0]) + 2) + " " + (Integer.parseInt(at[1]) + 2));
    }
}
