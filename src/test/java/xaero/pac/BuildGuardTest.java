package xaero.pac;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static xaero.pac.TownTestSupport.act;
import static xaero.pac.TownTestSupport.run;

import xaero.pac.common.packet.town.ServerboundTownActionPacket.ActionType;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The rules come from the server config at join, the claims by /claim; the break and place verbs run the guard as the client's mixin. */
class BuildGuardTest {
    @BeforeAll
    static void start() throws Exception {
        TownTestSupport.startClients("{\"claimRequiredBuildingDimensions\": [\"minecraft:overworld\"], \"dimensionRestrictedInteractiveBlocks\": [\"chaos_additions:hunts_*\"]}",
                "Steve", "Alex", "Cid");
        run("as Steve", "/town create Oak", "/claim 0 0", "setblock 1 64 1", "setblock 2 64 2", "setblock 17 64 1", "setblock 1 64 50",
                "setblock 100 64 100 chaos_additions:hunts_board");
    }

    @Test
    void whereAClaimIsNeededOnlyTheTownsChunksAndListedBlocksAreBuiltOn() {
        // Cid, in no town, before any town data reaches the clients: their client-side state is one for the whole JVM.
        assertEquals("the build guard stops it", run("as Cid", "break 1 64 1"));
        act("Steve", ActionType.INVITE, 0, "Alex");
        run("as Alex", "chatclick [ACCEPT]", "/claim 17 1", "as Steve");
        assertFalse(run("break 2 64 2").contains("guard"));
        assertFalse(run("break 17 64 1").contains("guard"));
        assertEquals("the build guard stops it", run("break 1 64 50"));
        run("give chaos_additions:hunts_board");
        assertEquals("the build guard stops it", run("place 0 64 50"));
        assertFalse(run("place 100 64 100").contains("guard"));
    }
}
