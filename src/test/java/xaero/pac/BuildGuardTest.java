package xaero.pac;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static xaero.pac.TownTestSupport.open;
import static xaero.pac.TownTestSupport.run;
import static xaero.pac.TownTestSupport.town;

import java.util.List;
import java.util.UUID;

import host.Host;
import net.minecraft.class_1923;
import net.minecraft.class_2960;
import xaero.pac.client.claims.ClientClaimsManager;
import xaero.pac.common.packet.ClientboundDisabledBuildingDimensionsPacket;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The rules come as the server would send them; the break and place verbs run the guard as the client's mixin. */
class BuildGuardTest {
    private static final class_2960 OVERWORLD = class_2960.method_60656("overworld");

    @BeforeAll
    static void start() throws Exception {
        TownTestSupport.startClients("{}", "Steve", "Alex");
        town("Oak", "Steve", "Alex");
        // Steve's client learns its town.
        open("Steve");
        run("esc");
    }

    private static void rules(List<class_2960> disabled, List<class_2960> claimRequired, List<String> interactiveBlocks) {
        OpenPartiesAndClaims.INSTANCE.getPacketHandler().sendToPlayer(Host.server().method_3760().method_14566("Steve"),
                new ClientboundDisabledBuildingDimensionsPacket(disabled, claimRequired, interactiveBlocks));
    }

    private static UUID uuid(String player) {
        return Host.server().method_3760().method_14566(player).method_5667();
    }

    @Test
    void theRulesPacketFillsTheClientDataAndNothingIsBrokenInADisabledDimension() {
        rules(List.of(OVERWORLD), List.of(), List.of());
        assertTrue(OpenPartiesAndClaims.INSTANCE.getClientDataInternal().isBuildingDisabledInDimension(OVERWORLD));
        assertEquals("the build guard stops it", run("as Steve", "setblock 1 64 1", "break 1 64 1"));
        rules(List.of(), List.of(), List.of());
        assertEquals("block 1,64,1: Block{minecraft:air}", run("break 1 64 1"));
    }

    @Test
    void whereAClaimIsNeededOnlyTheTownsChunksAndListedBlocksAreBuiltOn() {
        run("as Steve", "give chaos_additions:hunts_board", "place 100 64 100", "give chaos_additions:hunts_board");
        ClientClaimsManager claims = (ClientClaimsManager) OpenPartiesAndClaims.INSTANCE.getClientDataInternal().getClaimsManager();
        claims.claim(OVERWORLD, new class_1923(0, 0), uuid("Steve"), 0);
        claims.claim(OVERWORLD, new class_1923(1, 0), uuid("Alex"), 0);
        claims.claim(OVERWORLD, new class_1923(2, 0), UUID.randomUUID(), 0);
        rules(List.of(), List.of(OVERWORLD), List.of("chaos_additions:hunts_*"));
        assertFalse(run("setblock 1 64 1", "break 1 64 1").contains("guard"));
        assertFalse(run("setblock 17 64 1", "break 17 64 1").contains("guard"));
        assertEquals("the build guard stops it", run("setblock 33 64 1", "break 33 64 1"));
        assertEquals("the build guard stops it", run("setblock 1 64 50", "break 1 64 50"));
        assertEquals("the build guard stops it", run("place 0 64 50"));
        assertFalse(run("place 100 64 100").contains("guard"));
        rules(List.of(), List.of(), List.of());
    }
}
