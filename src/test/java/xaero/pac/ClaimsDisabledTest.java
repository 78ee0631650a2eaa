package xaero.pac;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static xaero.pac.TownTestSupport.run;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ClaimsDisabledTest {
    @BeforeAll
    static void start() throws Exception {
        TownTestSupport.start("{\"claimsEnabled\": false}", "Steve");
    }

    @Test
    void claimCommandsAreHiddenWhileTownsStillWork() {
        assertEquals("[to Steve] Created the town Oak.", run("/town create Oak"));
        assertEquals("[to Steve] Unknown command", run("/claim"));
        assertEquals("[to Steve] Unknown command", run("/openpac-claims claim 0 0"));
    }
}
