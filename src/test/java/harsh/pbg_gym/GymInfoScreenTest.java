/*
 * Drives the client gym screens by clicking at screen coordinates: "/gym list" opens the list, a
 * tile click opens a gym's info screen, and the Teleport or heart button acts on it. All tests
 * share one host, where Steve leads Fire and Alex is the console player. The heart toggle is saved
 * to gyms.json, and a teleport fades the screen and moves Alex once the gym has coordinates,
 * including a gym whose dimension is stored as "nether".
 */
package harsh.pbg_gym;

import static harsh.pbg_gym.Console.gym;
import static harsh.pbg_gym.Console.read;
import static harsh.pbg_gym.Console.run;
import static harsh.pbg_gym.Console.uuid;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import harsh.pbg_gym.gym.GymType;
import host.Host;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_3222;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Alex looks at Steve's Fire gym, the first tile of the list (Misty's Water gym is the second); the info screen's Teleport and heart buttons are at y 205. */
class GymInfoScreenTest {
    @BeforeAll
    static void start() throws Exception {
        Console.start(new String[0], "Steve", "Alex");
        run("op Steve 2", "op Alex 2", "/gym promote Steve fire", "as Alex");
    }

    static String openInfo() {
        // Returns the dump of Fire's info screen, the first tile of the list.
        return run("/gym list", "click 100 70", "screen");
    }

    @Test
    void heartTogglesSavesAndTheOpenScreenShowsTheFreshGym() throws Exception {
        assertTrue(openInfo().contains(": (Closed)"));
        // Opens the gym on the server while its screen is up; the heart click that follows shows
        // (Open), so the screen refreshes from fresh gym data.
        gym(GymType.FIRE).setOpen(true);
        String hearted = run("click 160 205", "screen");
        assertTrue(gym(GymType.FIRE).hasHeart(uuid("Alex")));
        assertTrue(read("gyms.json").contains(uuid("Alex").toString()));
        assertTrue(hearted.contains(": (Open)"), hearted);
        // A second click on the heart removes it, and "esc" closes the screen for the next test.
        run("click 160 205", "esc");
        assertFalse(gym(GymType.FIRE).hasHeart(uuid("Alex")));
    }

    @Test
    void teleportFadesTheScreenSendsTheRequestAndTheServerMovesThePlayer() throws Exception {
        // With no coordinates set, the Teleport button only answers in chat.
        assertEquals("[to Alex] This gym has no teleport set!", run("/gym list", "click 100 70", "click 100 205"));
        Pbg_gym.getGymManager().setGymCoordinates(uuid("Steve"), GymType.FIRE, new class_2338(100, 64, -20), "minecraft:overworld", 90f);
        assertEquals("no screen", run("esc", "/gym list", "click 100 70", "click 100 205", "screen"));
        String fading = run("hud");
        // Waits 1.1 s on the wall clock so the fade has progressed. The later fill must be black
        // with a non-zero alpha, while the first one only has to start the fade.
        Thread.sleep(1100);
        String black = run("hud");
        class_3222 alex = Host.server().method_3760().method_14566("Alex");
        // The stored block 100, 64, -20 becomes its centre, 100.5 and -19.5, with the stored yaw
        // of 90.
        assertEquals("100.5 64.0 -19.5 90.0", alex.method_23317() + " " + alex.method_23318() + " " + alex.method_23321() + " " + alex.method_36454());
        assertTrue(fading.startsWith("fill 0,0-427,240: ") && black.matches("(?s)fill 0,0-427,240: [0-9a-f]{2}000000.*") && !black.startsWith(
                "fill 0,0-427,240: 00"), fading + "\n" + black);
    }

    @Test
    void aGymWhoseDimensionIsStoredByItsShortNameTakesThePlayerThere() throws Exception {
        run("as Misty", "as Alex", "/gym promote Misty water");
        // The dimension is stored by its short name; the assertion below checks that Alex still
        // lands in the level it names, at the block's centre.
        Pbg_gym.getGymManager().setGymCoordinates(uuid("Misty"), GymType.WATER, new class_2338(8, 70, 8), "nether", 0f);
        run("/gym list", "click 200 70", "click 100 205");
        Thread.sleep(1100);
        run("hud");
        class_3222 alex = Host.server().method_3760().method_14566("Alex");
        assertEquals(Host.server().method_3847(class_1937.field_25180), alex.method_37908());
        assertEquals("8.5 70.0 8.5", alex.method_23317() + " " + alex.method_23318() + " " + alex.method_23321());
    }
}
