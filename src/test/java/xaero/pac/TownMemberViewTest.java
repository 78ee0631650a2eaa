package xaero.pac;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static xaero.pac.TownTestSupport.open;
import static xaero.pac.TownTestSupport.run;
import static xaero.pac.TownTestSupport.town;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class TownMemberViewTest {
    @BeforeAll
    static void start() throws Exception {
        TownTestSupport.startClients("{}", "Steve", "Alex");
        town("Oak", "Steve", "Alex", "Bob");
    }

    @Test
    void aCitizenSeesNoStaffControlsAndOnceTheTownIsKnownOnlyTheMayorGetsTheMenu() {
        // The joins told the clients' town state (one for the whole JVM) the town; Cid's /town create, with no town,
        // clears it again, as for a citizen's client that has not been told, which anyone may open the menu on.
        run("as Cid", "/town create");
        String town = open("Alex");
        assertTrue(town.contains("text 261,77: Alex\ntext 261,86: Citizen\n") && town.contains("text 261,95: Bob"), town);
        assertFalse(town.contains("kick_button") || town.contains("promote_button"), town);
        assertTrue(run("click 220 200", "screen").startsWith("screen TownScreen"));
        String bank = run("click 112 31", "screen");
        assertTrue(bank.contains("Deposit") && !bank.contains("Withdraw"), bank);
        assertEquals("[to Alex] Only the town mayor can access the claims menu!\nno screen", open("Alex"));
        assertTrue(open("Steve").startsWith("screen TownScreen"));
    }
}
