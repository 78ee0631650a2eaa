/*
 * Each test drives the trainer card by typing console lines into one host that is started once for
 * the class with two players online. Every run call clears the host's output first, so an
 * assertion sees only what its own batch printed. Clicks are screen coordinates, and a tick lets a
 * click or command take effect before the screen or payloads are read. Tests that bring in extra
 * players make them leave and switch back to the first player, so the shared host is left as it
 * was.
 */
package harsh.trainer_card;

import static harsh.trainer_card.Console.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import harsh.shopmod.data.PlayerData;
import host.Host;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class CardTest {
    @BeforeAll
    static void start() throws Exception {
        // Console.start deletes config/Trainer_Card before the host starts, so
        // selected_badges.json read at the end of the first test holds only picks made in this
        // run.
        Console.start("Steve", "Alex");
    }

    /** The key opens Trainer_UI; its badges open BadgesOverlay, where a pick is stored and broadcast. */
    @Test
    void keyOpensCardAndABadgeIsSelected() throws Exception {
        // The permission node is what puts this badge on the player's card; without it the badges
        // overlay would have nothing to pick.
        run("perm Steve lpc.goldstar");
        // openCard presses Escape first, so a screen left open by another test cannot swallow the
        // key.
        String card = Console.openCard();
        assertTrue(card.startsWith("screen Trainer_UI: Trainer Card") && card.contains("text 120,45: Steve"), card);
        // The click lands on the card's badges area and opens the overlay, which lists the
        // permitted badge at (138,120).
        String overlay = run("click 320 206", "tick", "screen");
        assertTrue(overlay.startsWith("screen BadgesOverlay: Select Badge") && overlay.contains("text 138,120: \uD83E\uDCBB"), overlay);
        String picked = run("payloads", "click 140 125", "tick", "payloads");
        // The first payload is the client's pick going to the server; the second shows the server
        // passing the result on to the other online player.
        assertTrue(picked.contains("[payload from Steve] BadgeSelectionPayload[selectedBadge=lpc.goldstar]"), picked);
        assertTrue(picked.contains("[payload to Alex] PlayerBadgeDataPayload"), picked);
        assertTrue(Console.read("selected_badges.json").contains("\"lpc.goldstar\""));
    }

    /** Another player's card shows its badges view-only: a click on one picks nothing. */
    @Test
    void othersCardsAreViewOnly() throws Exception {
        // Alex gets the same badge so that Alex's card has a badge element to click on.
        run("perm Alex lpc.goldstar", "as Alex");
        Console.openCard();
        // The viewer switches back to Steve and opens Alex's card by name; Alex's name appears
        // where the card owner's name goes.
        String card = run("as Steve", "/profile Alex", "tick", "screen");
        assertTrue(card.contains("texture 47,150: trainer_card:textures/gui/badges_element.png\ntext 55,158: \uD83E\uDCBB") && card.contains("text 96,113: Alex"), card);
        // The click at (58,160) falls inside the badge element drawn from (47,150), so only the
        // view-only rule can stop a pick.
        String clicked = run("payloads", "click 58 160", "tick", "payloads");
        assertFalse(clicked.contains("BadgeSelectionPayload"), clicked);
    }

    /** Pay from a card: the money moves, both hear of it, the shop's PlayerData logs it; bad payments are refused. */
    @Test
    void payMovesMoneyAndRefusesBadPayments() {
        // Bob gets 100 Dollars, opens Carl's card, presses the pay button at (119,156) and focuses
        // the amount field at (200,115).
        run("as Carl", "as Bob", "deposit 100", "/profile Carl", "tick", "click 119 156", "tick", "click 200 115");
        // None of the submits in this batch (an empty field, text, then a zero) prints anything,
        // so no money message is sent for them.
        assertEquals("", run("click 150 140", "click 200 115", "type abc", "click 150 140", "click 200 115", "type 0", "click 150 140", "tick"));
        // Backspace clears what is left in the field before 999 is typed, which is more than the
        // 100 deposited.
        assertEquals("[to Bob] You do not have enough Dollars.", run("click 200 115", "key key.keyboard.backspace", "type 999", "click 150 140", "tick"));
        String paid = run("/profile Carl", "tick", "click 119 156", "tick", "click 200 115", "type 30", "click 150 140", "tick");
        // 30 of Bob's 100 moves, and each side gets its own message.
        assertEquals("[to Bob] You sent 30 Dollars to Carl.\n[to Carl] You received 30 Dollars from Bob.", paid);
        // The shop's PlayerData for Bob holds the payment as its most recent transaction.
        assertEquals("Paid to Carl", PlayerData.getPlayerData(Host.server().method_3760().method_14566("Bob")).getRecentTransactions(1).get(0).getItemName());
        // /profile with no name opens the player's own card, so paying from it is paying oneself.
        assertEquals("[to Bob] You cannot pay yourself.", run("/profile", "tick", "click 119 156", "tick", "click 200 115", "type 5", "click 150 140", "tick"));
        // Carl leaves while Bob's payment overlay is still open, so the next submit names a player
        // who is no longer online.
        run("/profile Carl", "tick", "click 119 156", "tick", "leave Carl", "as Bob");
        assertEquals("[to Bob] Player not found or offline.", run("click 200 115", "type 5", "click 150 140", "tick"));
        // Bob leaves and the console goes back to Steve, the player the other tests start from.
        run("leave Bob", "as Steve");
    }

    /** PlayerSearchOverlay opens the named player's profile; an empty name is never sent. */
    @Test
    void searchOpensProfileAndRefusesBadNames() {
        // Dan opens his own card and presses the search button at (164,156).
        run("as Dan", "/profile", "tick", "click 164 156", "tick");
        // Submitting with the field still empty is the case checked first.
        String refused = run("payloads", "click 150 140", "screen", "tick", "payloads");
        assertFalse(refused.contains("[command from Dan]"), refused);
        assertTrue(refused.contains("Please enter a username"), refused);
        // Once Alex is typed, the submit sends /profile Alex as a command and the card that opens
        // shows Alex's name.
        String found = run("payloads", "click 200 115", "type Alex", "click 150 140", "tick", "screen", "payloads");
        assertTrue(found.contains("[command from Dan] /profile Alex") && found.contains("text 96,113: Alex"), found);
        run("leave Dan", "as Steve");
    }
}
