package me.ralronex.deadmansarena;

import static me.ralronex.deadmansarena.Console.IN_ARENA;
import static me.ralronex.deadmansarena.Console.IN_LOBBY;
import static me.ralronex.deadmansarena.Console.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Host;
import me.ralronex.deadmansarena.network.TeleportFadePayload;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** What the arena's overlays draw on the HUD; the client's overlays are one for the whole JVM, so one test. */
class HudTest {
    @BeforeAll
    static void start() throws Exception {
        Console.setUp();
        Host.start("Steve");
    }

    @Test
    void fadeLobbyTextCountdownAndWave() throws InterruptedException {
        // Only the licensed /deadmansarena sends the fade, so the server's packet is sent here as it would.
        ServerPlayNetworking.send(Host.server().method_3760().method_14566("Steve"), new TeleportFadePayload());
        Thread.sleep(500);
        String fade = run("hud");
        assertTrue(fade.matches("fill 0,0-427,240: [4-9ab][0-9a-f]000000"), "half way to black: " + fade);
        Thread.sleep(1600);
        assertEquals("", run("hud"), "the fade is over after two seconds");

        assertEquals("fill 128,26-298,43: 80000000\ntext 132,30: Head to the Arena to start!", run(IN_LOBBY, "tick", "hud"));
        assertEquals("", run("move 5 60 -30", "tick", "hud"), "out of the lobby");

        assertEquals("fill 194,26-232,43: 80000000\ntext 198,30: 00:10", run("givepokemon Pikachu", IN_ARENA, "tick", "hud"));
        assertTrue(run("tick 100", "hud").endsWith("text 198,30: 00:05"));
        run("tick 100");
        Thread.sleep(1100);
        assertEquals("fill 188,26-238,43: 80000000\ntext 192,30: Wave: 1", run("hud"));
    }
}
