/*
 * Covers town commands and town action packets on one host. It checks creating, inviting and
 * joining through the chat link, promoting and kicking, leaving, destroying with a timed
 * confirmation, the bank, warps, the town data packet, and reading a town back from storage. The
 * replies are read from run's joined chat lines. Each test makes its own players and town, so the
 * others' towns do not affect it. Steve, opped at start, adds and removes balances.
 */
package xaero.pac;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static xaero.pac.TownTestSupport.act;
import static xaero.pac.TownTestSupport.party;
import static xaero.pac.TownTestSupport.run;
import static xaero.pac.TownTestSupport.town;
import static xaero.pac.TownTestSupport.townData;

import host.Host;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.minecraft.server.MinecraftServer;
import xaero.pac.common.packet.town.ClientboundTownDataPacket;
import xaero.pac.common.packet.town.ServerboundTownActionPacket.ActionType;
import xaero.pac.common.packet.town.ServerboundTownDataRequestPacket;
import xaero.pac.common.parties.party.member.PartyMemberRank;
import xaero.pac.common.server.ServerData;
import xaero.pac.common.server.parties.party.ServerParty;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Each test has players and a town of its own on one host. */
class TownsTest {
    @BeforeAll
    static void start() throws Exception {
        // start also sets the client handler that collects town data packets into townData.
        TownTestSupport.start("{}", "Steve", "Alex");
        run("op Steve 2");
    }

    @Test
    void createMakesTheCreatorMayorAndRefusesBadOrTakenNamesAndMembers() {
        assertEquals("[to Steve] Created the town Oak Vale.", run("as Steve", "/town create Oak Vale"));
        assertEquals("Steve", party("Steve").getOwner().getUsername());
        // Name clashes ignore case.
        assertEquals("[to Alex] A town with that name already exists.", run("as Alex", "/town create oak vale"));
        assertEquals("[to Alex] A town name may only have letters and spaces.", run("/town create Oak2"));
        // With its space this name has 21 characters. It shows that /openpac-parties create
        // applies the same checks.
        assertEquals("[to Alex] A town name may be at most 20 characters long.", run("/openpac-parties create Abcdefghij Klmnopqrst"));
        // Once Steve is in a town, /town create is no longer offered to him.
        assertEquals("[to Steve] Unknown command", run("as Steve", "/town create Elm"));
        // All three refusals leave Alex without a town.
        assertNull(party("Alex"));
    }

    @Test
    void inviteLinkJoinsThenTheMayorPromotesAndKicks() {
        run("as Ned", "as Mia", "/town create Maple");
        String invite = act("Mia", ActionType.INVITE, 0, "Ned");
        assertTrue(invite.contains("[to Ned] You've been invited to join Mia's town by Mia.\n[ACCEPT]"), invite);
        // A second invite is refused while the first is still open.
        assertEquals("[to Mia] Ned is already invited.", act("Mia", ActionType.INVITE, 0, "Ned"));
        assertTrue(run("as Ned", "chatclick [ACCEPT]").contains("[to Mia] Ned joined the town."));
        assertTrue(act("Mia", ActionType.PROMOTE, 0, "Ned").startsWith("[to Mia] Promoted Ned to Officer."));
        // An Officer may neither promote nor kick the mayor.
        assertEquals("[to Ned] You don't have permission to promote members.", act("Ned", ActionType.PROMOTE, 0, "Mia"));
        assertEquals("[to Ned] You can't kick the mayor.", act("Ned", ActionType.KICK, 0, "Mia"));
        assertTrue(act("Mia", ActionType.KICK, 0, "Ned").contains("[to Ned] You have been kicked from the town."));
        assertNull(party("Ned"));
        // Once used, the invite cannot be accepted again after the kick.
        assertEquals("[to Ned] You have no invite from that town.", run("as Ned", "chatclick [ACCEPT]"));
    }

    @Test
    void aMemberLeavesAfterConfirmingAndTheMayorMayNot() {
        town("Pine", "Ola", "Pia");
        assertTrue(run("as Pia", "/openpac-parties leave").startsWith("[to Pia] Are you sure you want to leave this town?"));
        assertEquals("[to Pia] Leaving town cancelled.", run("chatclick [NO]"));
        // The same prompt's YES still works after NO was clicked.
        String left = run("chatclick [YES]");
        assertTrue(left.contains("[to Ola] Pia left the town.") && left.endsWith("[to Pia] You left Ola's town."), left);
        assertNull(party("Pia"));
        assertEquals("[to Ola] You can't leave your own town. Destroy it instead with /town destroy.", run("as Ola", "/openpac-parties leave"));
    }

    @Test
    void theMayorDestroysWithinAMinuteOfAsking() {
        town("Birch", "Quin", "Rex");
        // Confirming with no request pending is refused.
        assertEquals("[to Quin] No pending town destruction.", run("as Quin", "/town destroy destroy-confirm"));
        // The mayor's Destroy Town screen sends LEAVE: it asks the same question.
        assertTrue(act("Quin", ActionType.LEAVE, 0, "").startsWith("[to Quin] Destroying this town will remove all 0 claims"));
        // 1201 ticks passes the minute (1200 ticks at 20 per second), so the request has expired.
        assertEquals("[to Quin] Confirmation expired.", run("tick 1201", "/town destroy destroy-confirm"));
        assertTrue(run("/town destroy", "chatclick [NO]").endsWith("[to Quin] Cancelled town destruction."));
        // NO clears the pending request.
        assertEquals("[to Quin] No pending town destruction.", run("/town destroy destroy-confirm"));
        // Exactly 1200 ticks still falls inside the window, so YES destroys the town.
        run("/town destroy", "tick 1200");
        assertEquals("[to Quin] Quin has destroyed the town.\n[to Rex] Quin has destroyed the town.", run("chatclick [YES]"));
        assertNull(party("Rex"));
        // Rex has no town, so the destroy command is gone for him.
        assertEquals("[to Rex] Unknown command", run("as Rex", "/town destroy"));
    }

    @Test
    void bankTakesDepositsGivesTheMayorWithdrawalsAndListsTheLastTen() {
        town("Cedar", "Rae", "Sam");
        // Rae has nothing to spend until "deposit 500" gives money.
        assertEquals("[to Rae] You do not have enough money.", run("as Rae", "/openpac-parties bank deposit 300"));
        assertEquals("[to Rae] Deposited $300 into the town bank.", run("deposit 500", "/openpac-parties bank deposit 300"));
        // 300 in, so 400 is too much. After the 100 out, 200 is left, and ten adds of 5 make 250,
        // so 251 is refused.
        assertEquals("[to Rae] Your town has insufficient balance.", run("/openpac-parties bank withdraw 400"));
        assertEquals("[to Rae] Withdrew $100 from the town bank.", run("/openpac-parties bank withdraw 100"));
        assertEquals("[to Sam] Only the town mayor can withdraw from the town bank!", run("as Sam", "/openpac-parties bank withdraw 1"));
        // Sam is not opped, so the add command is unknown to him.
        assertEquals("[to Sam] Unknown command", run("/openpac-parties add balance Rae 50"));
        for (int i = 0; i < 10; i++) {
            run("as Steve", "/openpac-parties add balance Rae 5");
        }
        assertEquals("[to Steve] Town bank has insufficient balance!", run("/openpac-parties remove balance Rae 251"));
        assertEquals("[to Steve] Successfully removed 250 from Rae's town bank!", run("/openpac-parties remove balance Rae 250"));
        assertEquals("[to Sam] Town Bank\n[to Sam] Balance: 0", run("as Sam", "/openpac-parties bank balance"));
        String history = run("/openpac-parties bank history");
        // A header plus the last ten entries. Thirteen were made (deposit, withdrawal, ten adds,
        // one removal), so Rae's two are dropped.
        assertEquals(11, history.lines().count(), history);
        assertTrue(history.lines().skip(1).findFirst().orElseThrow().endsWith("SERVER -250"), history);
        assertFalse(history.contains("Rae"), history);
    }

    @Test
    void warpTakesMembersToWhereTheMayorSetIt() {
        town("Ash", "Tia", "Uma");
        assertEquals("[to Uma] The town mayor has not set a warp yet!", run("as Uma", "/town warp"));
        // Only the mayor can set the warp.
        assertEquals("[to Uma] Unknown command", run("/town setwarp"));
        assertEquals("[to Tia] Town warp set at your current location!", run("as Tia", "move 100 64 -20", "/town setwarp"));
        // A bare /town warps the member. The checks compare against 100, -20 and 64, the numbers
        // given to move before setwarp.
        run("as Uma", "/town");
        assertEquals(100, Host.server().method_3760().method_14566("Uma").method_23317());
        run("move 0 0 0", "/openpac-parties warp");
        assertEquals(-20, Host.server().method_3760().method_14566("Uma").method_23321());
        run("move 0 0 0");
        act("Uma", ActionType.WARP, 0, "");
        assertEquals(64, Host.server().method_3760().method_14566("Uma").method_23318());
    }

    @Test
    void aDataRequestGetsTheTownDataOrNoParty() {
        // Clearing first makes index 0 the answer to the request sent before Vera has a town.
        townData.clear();
        run("as Vera");
        OpenPartiesAndClaims.INSTANCE.getPacketHandler().sendToServer(prepared(new ServerboundTownDataRequestPacket()));
        town("Willow", "Vera");
        run("deposit 40", "/openpac-parties bank deposit 40", "/town setwarp");
        OpenPartiesAndClaims.INSTANCE.getPacketHandler().sendToServer(prepared(new ServerboundTownDataRequestPacket()));
        assertTrue(townData.get(0).isNoParty());
        ClientboundTownDataPacket data = townData.get(1);
        assertEquals("Willow", data.getCustomName());
        assertEquals(40, data.getBankBalance());
        assertEquals("DEPOSIT", data.getTransactions().get(0).type);
        // 50 is the same town limit that ClaimsTest reaches.
        assertTrue(data.isHasWarp() && data.getClaimLimit() == 50 && data.getDateCreated() > 0);
    }

    @Test
    void aTownsDataIsReadBackWhenTheServerStartsAgain() {
        town("Hazel", "Wyn", "Xia");
        act("Wyn", ActionType.PROMOTE, 0, "Xia");
        run("deposit 70", "/openpac-parties bank deposit 70", "move 5 6 7", "/town setwarp", "tick");
        ServerParty before = party("Wyn");
        // Firing SERVER_STARTING on a new server loads the stored parties into that server's data,
        // so the copy can be compared with the live one.
        MinecraftServer restarted = new MinecraftServer();
        ServerLifecycleEvents.SERVER_STARTING.invoker().onServerStarting(restarted);
        ServerParty after = ServerData.from(restarted).getPartyManager().getPartyByOwner(before.getOwner().getUUID());
        assertEquals("Hazel", after.getCustomName());
        assertEquals(before.getDateCreated(), after.getDateCreated());
        assertEquals(70, after.getTownBank().getBalance());
        assertEquals(7, after.getTownWarp().getZ());
        // The rank the screen calls Officer is stored as MODERATOR.
        assertEquals(PartyMemberRank.MODERATOR, after.getMemberInfo("Xia").getRank());
        assertNotNull(after.getOwner());
    }

    /**
     * Packets are prepared before sending, as act does.
     */
    private static <P extends xaero.pac.common.server.lazypacket.LazyPacket<P>> P prepared(P packet) {
        packet.prepare();
        return packet;
    }
}
