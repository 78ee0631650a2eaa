/*
 * Checks the /atp command: opening the navigator, adding and removing destinations at the player's
 * position, reloading teleports.json from disk, category matching and refusals, and the data sent
 * to a joining player. A tick runs after each server change so that the client's copy catches up
 * before onClient reads it.
 */
package harsh.advancedteleporter;

import static harsh.advancedteleporter.Console.read;
import static harsh.advancedteleporter.Console.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import harsh.advancedteleporter.client.ClientTeleportManager;
import harsh.advancedteleporter.client.PlayerWarpsCache;
import harsh.advancedteleporter.data.TeleportDestination;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class AtpCommandTest {
    @BeforeAll
    static void start() throws Exception {
        // No teleports.json is written, so the server starts from its default destinations with
        // Steve at op level 2.
        Console.start(null, "Steve");
    }

    /**
     * Searches every category the client knows for an exact name match and returns null when none
     * matches.
     */
    static TeleportDestination onClient(String name) {
        ClientTeleportManager client = ClientTeleportManager.getInstance();
        return client.getAvailableCategories().stream().flatMap(category -> client.getDestinationsByCategory(category).stream())
                .filter(destination -> destination.getName().equals(name)).findFirst().orElse(null);
    }

    @Test
    void atpOpensTheNavigatorAddsRemovesAndReloadsDestinations() throws Exception {
        assertTrue(run("/atp", "screen").contains("screen NavigatorMainScreen: Navigator"));
        run("esc", "move 5 64 -3 90 10");
        // The category id shops is shown by its name Shops.
        assertEquals("[to Steve] §aTeleport 'Pokeshop' added to category 'Shops' at your current location", run("/atp shops Pokeshop"));
        run("tick");
        TeleportDestination added = onClient("Pokeshop");
        assertEquals("shops 5.0 64.0 -3.0 90.0 minecraft:overworld", added.getCategory() + " " + added.getX() + " " + added.getY()
                + " " + added.getZ() + " " + added.getYaw() + " " + added.getDimension());
        assertTrue(read("advancedteleporter/teleports.json").contains("\"Pokeshop\""));

        // Removal matches the name ignoring case and echoes the typed form; the second removal
        // fails because the entry is gone.
        assertEquals("[to Steve] §aTeleport 'pokeshop' removed", run("/atp remove pokeshop"));
        assertEquals("[to Steve] §cTeleport 'Pokeshop' not found", run("/atp remove Pokeshop"));
        run("tick");
        assertEquals(null, onClient("Pokeshop"));

        // Renames a default destination on disk; only /atp reload brings the edit in, and the id
        // the_survival1 stays the same.
        Files.writeString(Path.of("config/advancedteleporter/teleports.json"),
                read("advancedteleporter/teleports.json").replace("\"Main World\"", "\"Old World\""));
        assertEquals("[to Steve] §aTeleport and portal configurations reloaded", run("/atp reload"));
        run("tick");
        assertEquals("the_survival1", onClient("Old World").getId());
    }

    @Test
    void categoriesAreMatchedByLowerCaseIdOrByDisplayNameAndOthersAreRefused() {
        assertTrue(run("/atp SHOPS Stall").contains("added to category 'Shops'"));
        assertTrue(run("/atp worlds Camp").contains("added to category 'Worlds'"));
        // An unknown category is refused with the list of valid ones.
        assertEquals("[to Steve] §cInvalid category. Valid categories: Worlds, shops, raids, Events, miscellaneous", run("/atp nowhere Hut"));
        // Alex has no op level, so the command is unknown to him; only the last output line is
        // compared.
        assertEquals("[to Alex] Unknown command", run("as Alex", "/atp shops Stall", "as Steve").lines().reduce((a, b) -> b).orElse(""));
    }

    @Test
    void joiningSyncsTheTeleportsWarpsAndHomes() {
        // The payloads line here and the one ending the next run bracket Bob's join, so the
        // packets sent to him show in the output.
        run("setwarp Plaza", "payloads");
        String joined = run("as Bob", "tick", "as Steve", "payloads");
        assertTrue(joined.contains("[payload to Bob] PlayerWarpsSyncPacket[warps=[harsh.advancedteleporter.data.PlayerWarpData"), joined);
        assertTrue(joined.contains("[payload to Bob] HomesSyncPacket[homes=[]]"), joined);
        assertTrue(joined.contains("[payload to Bob] TeleportSyncPacket[destinations={"), joined);
        // The client's warp cache holds Steve's warp Plaza first.
        assertEquals("Plaza", PlayerWarpsCache.getInstance().getWarps().get(0).getName());
    }
}
