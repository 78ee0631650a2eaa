/*
 * Checks the client's claim-border display: a key that cycles a saved render mode, recovery from a
 * malformed preferences file, and the wall quads the renderer prints for claimed chunks. toggle()
 * presses the key, ticks so the change is written, and reads the file back. The tests share that
 * file and one client state, so each must leave the mode at EVERYONE, the mode the next test
 * expects to start from.
 */
package xaero.pac;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static xaero.pac.TownTestSupport.run;

import java.nio.file.Files;
import java.nio.file.Path;

import host.HostProcess;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Both tests start and end in the mode EVERYONE. */
class ClaimBorderTest {
    private static final Path PREFERENCES = Path.of("config", "openpartiesandclaims-client.json");

    @BeforeAll
    static void start() throws Exception {
        // Removing the file from an earlier run makes the clients start in the default mode,
        // EVERYONE.
        Files.deleteIfExists(PREFERENCES);
        TownTestSupport.startClients("{}", "Steve", "Alex");
    }

    private static String toggle() throws Exception {
        run("key xaero_pac_key_toggle_borders", "tick");
        return Files.readString(PREFERENCES);
    }

    @Test
    void theToggleKeyCyclesTheModeAndSavesIt() throws Exception {
        assertTrue(toggle().contains("\"borderRenderMode\": \"TOWN_ONLY\""));
        assertTrue(toggle().contains("\"OFF\""));
        assertTrue(toggle().contains("\"EVERYONE\""));
    }

    @Test
    void aClientWhosePreferencesFileHasATypoStartsInTheDefaultMode() throws Exception {
        // The JSON has no closing brace, so the client must ignore it and use EVERYONE, and one
        // key press then saves TOWN_ONLY.
        Files.writeString(PREFERENCES, "{\"borderRenderMode\": \"OFF\"");
        String out = HostProcess.run("key xaero_pac_key_toggle_borders", "tick");
        assertTrue(Files.readString(PREFERENCES).contains("\"TOWN_ONLY\""), out);
    }

    @Test
    void theClaimsReachTheClientAndTheRendererWallsInEachOnTheSidesWhereTheNeighbourIsNotTheSameHolders() throws Exception {
        // Two chunks of Steve's town and one of Alex's; the server knows no claims colour, so all are white.
        run("as Alex", "/town create Elm", "/claim -3 40", "as Steve", "/town create Oak", "/claim 0 0", "/claim 16 0");
        String everyone = run("move 0 0 0", "world");
        // Steve's chunks 0,0 and 1,0 touch, so each gets walls on three sides (6). Alex's lone
        // chunk -1,2 gets four. That makes 10 quads.
        assertEquals(10, everyone.lines().count(), everyone);
        // The wall sits 1/16 outside the chunk edge and runs from y -64 to 100, in white at alpha
        // 0.8.
        assertTrue(everyone.contains("quad -0.0625,-64.0,-0.0625 16.0625,-64.0,-0.0625 16.0625,100.0,-0.0625 -0.0625,100.0,-0.0625 colour 1.0,1.0,1.0,0.8"), everyone);
        // No wall is drawn on the x 16 edge that Steve's two chunks share.
        assertFalse(everyone.contains("quad 16.0625,-64.0,-0.0625 16.0625,-64.0,16.0625"), everyone);
        toggle();
        // TOWN_ONLY keeps only the 6 walls of Steve's own town.
        assertEquals(6, run("world").lines().count());
        toggle();
        assertEquals("", run("world"));
        toggle();
        // The mode is back at EVERYONE, and with Oak gone only Alex's 4 walls remain.
        run("/town destroy", "chatclick [YES]");
        assertEquals(4, run("world").lines().count());
    }
}
