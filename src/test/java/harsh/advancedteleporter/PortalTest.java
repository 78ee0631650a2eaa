/*
 * Checks portals: marking two corners by looking at blocks, creating a portal whose destination is
 * the creator's spot, entering it, and the cooldown after that; then hand-written portals.json
 * entries with a permission node and with keys left out. With the animation, entering sends a
 * packet first and moves the player only after the client answers at the end of its fade. With
 * disableAnimation the move happens on the tick.
 */
package harsh.advancedteleporter;

import static harsh.advancedteleporter.Console.afterFade;
import static harsh.advancedteleporter.Console.player;
import static harsh.advancedteleporter.Console.read;
import static harsh.advancedteleporter.Console.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class PortalTest {
    @BeforeAll
    static void start() throws Exception {
        Console.start(null, "Steve");
    }

    @Test
    void aPortalMadeFromTwoCornersSendsThePlayerToItsDestinationOnceThenCoolsDown() throws Exception {
        // Nothing stands where Steve looks yet, so position 1 is refused.
        assertEquals("[to Steve] §cPlease look at a block to set position 1", run("move 10 64 10 -90 30", "/atp pos1"));
        assertEquals("[to Steve] §cPlease set both position 1 and position 2 first", run("/atp portal Gate"));
        run("setblock 12 64 10", "setblock 12 66 12");
        // The same look now meets the block placed at 12 64 10.
        assertEquals("[to Steve] §aPosition 1 set at 12, 64, 10", run("/atp pos1"));
        // Looking upward from 10 64 12.5 meets the block at 12 66 12.
        assertEquals("[to Steve] §aPosition 2 set at 12, 66, 12", run("move 10 64 12.5 -90 -30", "/atp pos2"));
        // The destination is where Steve stands when the command runs, 40 70 40 facing 180; the
        // name My Gate becomes the id my_gate.
        assertEquals("[to Steve] §aPortal 'My Gate' created! Destination set to your current location.", run("move 40 70 40 180 0", "/atp portal My Gate"));
        assertTrue(read("advancedteleporter/portals.json").contains("\"minX\": 12.0"));

        // 12.5 65 11 lies between the corners, so the next tick enters the portal.
        String entered = run("payloads", "move 12.5 65 11", "tick");
        assertTrue(entered.contains("[payload to Steve] PortalTeleportAnimationPacket[portalId=my_gate]"), entered);
        // The player has not moved yet; the server waits for the client's callback.
        assertEquals(12.5, player("Steve").method_23317());
        assertTrue(afterFade().contains("[payload from Steve] PortalTeleportCallbackPacket[portalId=my_gate]"));
        assertEquals("40.0 70.0 40.0 180.0", player("Steve").method_23317() + " " + player("Steve").method_23318() + " "
                + player("Steve").method_23321() + " " + player("Steve").method_36454());

        // Stepping back in at once gives no output and no packets.
        assertEquals("", run("move 12.5 65 11", "tick", "payloads"), "the cooldown holds");
    }

    @Test
    void aPortalWithANodeLetsThroughAPlayerGrantedItAndRefusesAnOpWithout() throws Exception {
        // Replaces the portal file; disableAnimation lets the tick itself teleport, with no fade
        // to wait for.
        Files.writeString(Path.of("config/advancedteleporter/portals.json"), "{\"locked\": {\"id\": \"locked\", \"minX\": 30, \"minY\": 64, "
                + "\"minZ\": 30, \"maxX\": 31, \"maxY\": 66, \"maxZ\": 31, \"dimension\": \"minecraft:overworld\", \"destX\": 50, \"destY\": 70, "
                + "\"destZ\": 50, \"destDimension\": \"minecraft:overworld\", \"enabled\": true, \"disableAnimation\": true, \"commands\": [], "
                + "\"permission\": \"atp.portal.locked\"}}");
        assertEquals("[to Steve] §aTeleport and portal configurations reloaded", run("as Steve", "/atp reload"));
        run("as Bob", "op Bob 2", "move 30.5 65 30.5", "tick");
        // An op at level 2 without the node stays put.
        assertEquals(30.5, player("Bob").method_23317(), "level 2 without the node");
        // Alex has the node but no op level and goes to 50; ending on Steve leaves later lines
        // acting as him.
        run("as Alex", "perm Alex atp.portal.locked", "move 30.5 65 30.5", "tick", "as Steve");
        assertEquals(50.0, player("Alex").method_23317());
    }

    @Test
    void aHandWrittenPortalWithoutTheEnabledAndCommandsKeysSendsThePlayerThrough() throws Exception {
        // The enabled and commands keys are left out, and the portal still works.
        Files.writeString(Path.of("config/advancedteleporter/portals.json"), "{\"plain\": {\"id\": \"plain\", \"minX\": 60, \"minY\": 64, "
                + "\"minZ\": 60, \"maxX\": 61, \"maxY\": 66, \"maxZ\": 61, \"dimension\": \"minecraft:overworld\", \"destX\": 80, \"destY\": 70, "
                + "\"destZ\": 80, \"destDimension\": \"minecraft:overworld\", \"disableAnimation\": true}}");
        assertEquals("[to Steve] §aTeleport and portal configurations reloaded", run("as Steve", "/atp reload"));
        run("as Carl", "move 60.5 65 60.5", "tick", "as Steve");
        assertEquals(80.0, player("Carl").method_23317());
    }
}
