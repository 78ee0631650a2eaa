/*
 * A player without a town opens the create screen with the menu key. A blank name is refused on
 * the screen without a server reply. Other names go to the server, which refuses one held by
 * another town and creates the town for a free one. Eve's town Elm is made first for the
 * taken-name case.
 */
package xaero.pac;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static xaero.pac.TownTestSupport.open;
import static xaero.pac.TownTestSupport.party;
import static xaero.pac.TownTestSupport.run;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class TownCreateScreenTest {
    @BeforeAll
    static void start() throws Exception {
        TownTestSupport.startClients("{}", "Eve", "Dan");
        run("as Eve", "/town create Elm");
    }

    @Test
    void aPlayerWithNoTownGetsTheCreateScreenWhichRefusesBadNamesAndCreatesTheTown() {
        assertTrue(open("Dan").startsWith("screen TownCreateScreen: Create Town"));
        // A name of only spaces prints nothing, because no server reply comes.
        assertEquals("", run("type   ", "key key.keyboard.enter"));
        assertTrue(run("screen").contains("Name cannot be empty."));
        // Digits can't be typed; the server refuses a name taken by another town.
        assertEquals("[to Dan] A town with that name already exists.", run("key key.keyboard.backspace", "type E1lm", "key key.keyboard.enter"));
        // The refused name leaves Dan without a party.
        assertNull(party("Dan"));
        // The screen is opened again for a fresh attempt.
        open("Dan");
        assertEquals("[to Dan] Created the town Oak Hill.", run("type Oak Hill", "key key.keyboard.enter"));
        assertEquals("Oak Hill", party("Dan").getCustomName());
    }
}
