package xaero.pac;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static xaero.pac.TownTestSupport.run;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import host.Host;
import net.minecraft.class_1923;
import net.minecraft.class_2960;
import xaero.pac.client.claims.ClientClaimsManager;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Both tests start and end in the mode EVERYONE. */
class ClaimBorderTest {
    private static final Path PREFERENCES = Path.of("config", "openpartiesandclaims-client.json");

    @BeforeAll
    static void start() throws Exception {
        Files.deleteIfExists(PREFERENCES);
        TownTestSupport.startClients("{}", "Steve");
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
    void theRendererWallsInEachClaimOnTheSidesWhereTheNeighbourIsNotTheSameHolders() throws Exception {
        // What the claims sync would tell the client: two chunks of Steve's in green, one of a stranger's with no colour.
        ClientClaimsManager claims = (ClientClaimsManager) OpenPartiesAndClaims.INSTANCE.getClientDataInternal().getClaimsManager();
        class_2960 overworld = class_2960.method_60656("overworld");
        claims.claim(overworld, new class_1923(0, 0), Host.server().method_3760().method_14566("Steve").method_5667(), 0x00FF00);
        claims.claim(overworld, new class_1923(1, 0), Host.server().method_3760().method_14566("Steve").method_5667(), 0x00FF00);
        claims.claim(overworld, new class_1923(-1, 2), UUID.randomUUID(), 0);
        String everyone = run("move 0 0 0", "world");
        assertEquals(10, everyone.lines().count(), everyone);
        assertTrue(everyone.contains("quad -0.0625,-64.0,-0.0625 16.0625,-64.0,-0.0625 16.0625,100.0,-0.0625 -0.0625,100.0,-0.0625 colour 0.0,1.0,0.0,0.8"), everyone);
        assertFalse(everyone.contains("quad 16.0625,-64.0,-0.0625 16.0625,-64.0,16.0625"), everyone);
        assertEquals(4, everyone.lines().filter(quad -> quad.endsWith("colour 1.0,1.0,1.0,0.8")).count(), everyone);
        toggle();
        String townOnly = run("world");
        assertEquals(6, townOnly.lines().count(), townOnly);
        assertFalse(townOnly.contains("colour 1.0,1.0,1.0"), townOnly);
        toggle();
        assertEquals("", run("world"));
        toggle();
    }
}
