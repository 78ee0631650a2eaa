/*
 * With claims and the economy switched off and building disabled in the overworld, the claim and
 * bank commands are missing while /town create still works. The build guard refuses both breaking
 * and placing. Steve is opped before the last command, which shows that even level two cannot
 * reach the balance command.
 */
package xaero.pac;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static xaero.pac.TownTestSupport.run;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SwitchesOffTest {
    @BeforeAll
    static void start() throws Exception {
        TownTestSupport.start("{\"claimsEnabled\": false, \"economyEnabled\": false, \"disabledBuildingDimensions\": [\"minecraft:overworld\"]}", "Steve");
    }

    @Test
    void claimAndBankCommandsAreHiddenWhileTownsStillWork() {
        assertEquals("[to Steve] Created the town Oak.", run("/town create Oak"));
        assertEquals("[to Steve] Unknown command", run("/claim"));
        assertEquals("[to Steve] Unknown command", run("/openpac-claims claim 0 0"));
        assertEquals("[to Steve] Unknown command", run("/openpac-parties bank balance"));
        assertEquals("[to Steve] Unknown command", run("op Steve 2", "/openpac-parties add balance Steve 5"));
    }

    @Test
    void nothingIsBuiltInADimensionWhereBuildingIsDisabled() {
        // setblock first gives the guard a real block to refuse, even though no claim requirement
        // is configured.
        assertEquals("the build guard stops it", run("setblock 1 64 1", "break 1 64 1"));
        assertEquals("the build guard stops it", run("give chaos_additions:hunts_board", "place 1 64 1"));
    }
}
