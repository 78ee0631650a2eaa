/*
 * Drives the town screen with clicks at fixed pixel positions, typed text and key presses. It
 * checks both the printed screen and the server's chat replies. The tests share one town, so a
 * member who joins or is kicked in one test changes the roster the others see. Positions follow
 * the member list at x 261: a name, its rank 9 pixels below, and rows 18 pixels apart (59, 77,
 * 95).
 */
package xaero.pac;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static xaero.pac.TownTestSupport.act;
import static xaero.pac.TownTestSupport.open;
import static xaero.pac.TownTestSupport.party;
import static xaero.pac.TownTestSupport.run;
import static xaero.pac.TownTestSupport.town;

import host.Host;
import xaero.pac.common.packet.town.ServerboundTownActionPacket.ActionType;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Steve's town Oak, opened by Steve (the client's party is one for the whole JVM, so one mayor) through the key. */
class TownScreenTest {
    @BeforeAll
    static void start() throws Exception {
        TownTestSupport.startClients("{}", "Steve", "Alex");
        town("Oak", "Steve", "Alex", "Bob");
    }

    @Test
    void theOpenKeyShowsTheTownTabWithTheMembersAndTheirRanks() {
        String screen = open("Steve");
        assertTrue(screen.startsWith("screen TownScreen: Town"), screen);
        assertTrue(screen.contains("text 71,44: Oak\n"), screen);
        assertTrue(screen.contains("text 261,59: Steve\ntext 261,68: Mayor\n"), screen);
        assertTrue(screen.contains("text 261,77: Alex\ntext 261,86: Citizen"), screen);
    }

    @Test
    void depositAndWithdrawReachTheServerAndTheBankTabShowsBalanceAndHistory() {
        // The "deposit 500" line gives Steve 500 to spend. Click 112 31 opens the bank tab, and
        // 100 200 is its deposit button.
        open("Steve");
        assertTrue(run("deposit 500", "click 112 31", "click 100 200", "type 120", "key key.keyboard.enter")
                .startsWith("[to Steve] Deposited $120 into the town bank."));
        assertEquals("[to Steve] Withdrew $20 from the town bank.", run("click 200 200", "type 20", "key key.keyboard.enter"));
        String bank = run("screen");
        // $120 in and $20 out leaves $100. The history lists the newest entry first, 18 pixels
        // above the deposit.
        assertTrue(bank.contains("text 130,112: $100\n"), bank);
        assertTrue(bank.contains("text 262,60: Steve\ntext 262,68: -$20 Withdrawal"), bank);
        assertTrue(bank.contains("text 262,78: Steve\ntext 262,86: +$120 Deposit"), bank);
    }

    @Test
    void promoteAndKickSendNothingUntilYesIsTyped() {
        open("Steve");
        // Bob's row is the third; his promote icon is left of his kick icon.
        assertEquals("", run("click 337 101", "type no", "key key.keyboard.enter"));
        assertTrue(run("screen").startsWith("screen TownActionConfirmScreen: Promote Member"));
        // The two backspaces remove "no" before YES is typed.
        assertTrue(run("key key.keyboard.backspace", "key key.keyboard.backspace", "type YES", "key key.keyboard.enter")
                .startsWith("[to Steve] Promoted Bob to Officer."));
        // Now staff, Bob's row is the second.
        assertTrue(run("screen").contains("text 261,77: Bob\ntext 261,86: Officer"));
        // Lowercase "yes" is accepted too. Bob's second-row kick icon is at 346, 81.
        String kick = run("click 346 81", "type yes", "key key.keyboard.enter");
        assertTrue(kick.contains("[to Bob] You have been kicked from the town.\n[to Steve] Kicked Bob from the town."), kick);
        assertFalse(run("screen").contains("Bob"));
    }

    @Test
    void anOpenTownScreenShowsAMemberWhoJoinsAndTheJoinOpensNoScreen() {
        // Dan joins the host without a town.
        run("as Dan");
        assertFalse(open("Steve").contains("Dan"));
        act("Steve", ActionType.INVITE, 0, "Dan");
        // The join is reported in chat, and Dan is left with no screen open.
        assertTrue(run("as Dan", "chatclick [ACCEPT]", "screen").endsWith("[to Dan] Dan joined the town.\nno screen"));
        // One tick is enough for Steve's already open screen to list Dan.
        assertTrue(run("as Steve", "tick", "screen").contains("Dan"));
    }

    @Test
    void inviteLeaveAndTeleportReachTheServerAndItAnswers() {
        // The warp is set at 30, 70, -30, then Steve moves away so a teleport shows.
        run("as Cid", "as Steve", "move 30 70 -30", "/town setwarp", "move 0 0 0");
        open("Steve");
        assertTrue(run("click 220 200", "type Cid", "key key.keyboard.enter").startsWith("[to Cid] You've been invited to join Steve's town by Steve."));
        // For the mayor, 190 200 asks to destroy the town. [NO] answers it, so Oak survives.
        assertTrue(run("click 190 200", "type yes", "key key.keyboard.enter").startsWith("[to Steve] Destroying this town will remove all 0 claims"));
        run("chatclick [NO]");
        open("Steve");
        // 100 200 on the town tab teleports Steve to the warp without printing anything, and
        // closes the screen.
        assertEquals("", run("click 100 200"));
        assertEquals(-30, Host.server().method_3760().method_14566("Steve").method_23321());
        assertEquals("no screen", run("screen"));
        assertEquals("Oak", party("Steve").getCustomName());
    }
}
