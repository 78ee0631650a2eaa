/*
 * Checks chunk claiming through /claim and /openpac-claims. A town gets ten chunks free, then pays
 * $250 a chunk from its bank, up to 50 chunks. Another town's chunk can be taken with "anyway"
 * only at permission level two. Claims are read back after a restart. Claims are counted per
 * player, so townClaims adds up the counts of every member of a player's party. Each test makes
 * its own towns, so their chunks and members do not overlap.
 */
package xaero.pac;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static xaero.pac.TownTestSupport.party;
import static xaero.pac.TownTestSupport.run;
import static xaero.pac.TownTestSupport.town;

import host.Host;
import xaero.pac.common.server.ServerData;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ClaimsTest {
    @BeforeAll
    static void start() throws Exception {
        TownTestSupport.start("{}", "Steve");
        // Level two lets Steve add to a bank balance and claim anyway.
        run("op Steve 2");
    }

    /**
     * Adds up the claim count of each member from the server's claims manager, which gives the
     * town's total.
     */
    private static int townClaims(String player) {
        return party(player).getTypedMemberInfoStream()
                .mapToInt(m -> ServerData.from(Host.server()).getServerClaimsManager().getPlayerInfo(m.getUUID()).getClaimCount()).sum();
    }

    @Test
    void tenChunksAreFreeThenEachCostsTheBankUpToTheLimit() {
        town("Oak", "Vic", "Ian");
        assertEquals("[to Vic] Claimed chunk 0, 0.", run("as Vic", "/claim"));
        assertEquals("[to Ian] Your town already holds this chunk.", run("as Ian", "/claim"));
        // Block -3, 40 lies in chunk -1, 2, because the chunk is the floor of each coordinate
        // divided by 16.
        assertEquals("[to Ian] Claimed chunk -1, 2.", run("move -3 70 40", "/openpac-claims claim"));
        // Eight more chunks (x 2 to 9) bring the town to ten, so chunk 10 (block 160) is the first
        // one that costs money.
        for (int x = 2; x <= 9; x++) {
            run("/claim " + x * 16 + " 0");
        }
        assertEquals("[to Ian] The town bank can't pay the $250 this chunk costs.", run("/openpac-claims claim 160 0"));
        run("as Steve", "/openpac-parties add balance Vic 10000", "as Ian");
        // Steve's 10000 pays the $250, leaving 9750.
        assertEquals("[to Ian] Claimed chunk 10, 0 for $250 from the town bank.", run("/openpac-claims claim 160 0"));
        assertEquals(9750, party("Vic").getTownBank().getBalance());
        // The first history line is a header, and the newest entry comes right after it.
        assertTrue(run("as Vic", "/openpac-parties bank history").lines().skip(1).findFirst().orElseThrow().endsWith(" Ian -250"));
        // Thirty-nine more chunks give 11 + 39 = 50. The claim at 0, 800 would be the 51st, so it
        // is refused and the count stays 50.
        for (int x = 11; x < 50; x++) {
            run("/claim " + x * 16 + " 0");
        }
        assertEquals(50, townClaims("Vic"));
        assertEquals("[to Vic] Your town has reached its limit of 50 chunks.", run("/claim 0 800"));
        assertEquals(50, townClaims("Vic"));
    }

    @Test
    void anotherTownsChunkIsTakenOnlyAnywayAtLevelTwo() {
        town("Elm", "Kai");
        town("Fir", "Steve");
        run("as Kai", "move 0 0 -100", "/claim");
        assertEquals("[to Steve] This chunk is claimed by someone else.", run("as Steve", "/claim 0 -100"));
        // Without level two, "anyway" claims nothing for Kai.
        assertFalse(run("as Kai", "/openpac-claims claim anyway").contains("Claimed"));
        assertEquals("[to Steve] Claimed chunk 0, -7.", run("as Steve", "/openpac-claims claim anyway 0 -100"));
        // Steve took Kai's only chunk, 0, -7, so Kai's town holds none.
        assertEquals(0, townClaims("Kai"));
        assertTrue(run("as Steve", "/town destroy").contains("will remove all 1 claims"));
        run("chatclick [YES]");
        // Destroying Fir freed the chunk, so Kai can claim it back.
        assertEquals("[to Kai] Claimed chunk 0, -7.", run("as Kai", "/claim"));
        assertEquals("[to Nia] You must be in a town to claim chunks!", run("as Nia", "/claim"));
    }

    @Test
    void claimsAreReadBackAtARestartButADestroyedTownsStayGone() {
        town("Ivy", "Lea");
        town("Yew", "Mo");
        // Levels don't last a restart of the host; the other tests need Steve's.
        run("as Lea", "/claim 0 300", "as Mo", "/claim 0 400", "/town destroy", "chatclick [YES]", "restart", "op Steve 2");
        // Lea's claim survived the restart. Mo's town was destroyed, so chunk 0, 25 is free to
        // take.
        assertEquals("[to Lea] Your town already holds this chunk.", run("as Lea", "/claim 0 300"));
        assertEquals(1, townClaims("Lea"));
        assertEquals("[to Lea] Claimed chunk 0, 25.", run("/claim 0 400"));
    }
}
