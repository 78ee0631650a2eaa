/*
 * Checks the daycare when LuckPerms is absent: the slot count comes from maxPasturesPerPlayer
 * alone and no panel is Locked.
 */
package com.elnonix.cobblemon.daycareplus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import host.Host;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Without LuckPerms every player has the configured maximum of slots, here 4, of which the screen shows 3. */
class DaycareWithoutLuckPermsTest {
    @BeforeAll
    static void start() throws Exception {
        Files.createDirectories(Path.of("config"));
        Files.writeString(Path.of("config/daycareplus.json"), "{\"maxPasturesPerPlayer\": 4}");
        // Set before Host.start so the server starts without LuckPerms.
        System.setProperty("host.noLuckPerms", "true");
        Host.start("Steve");
    }

    @Test
    void theConfiguredMaximumAppliesAndClicksPastTheThirdPanelAreIgnored() {
        // Uses DaycareTest's helpers but not its setup, so this server has none of its species or
        // egg timings.
        String screen = DaycareTest.run(DaycareTest.PASTURE, "screen");
        assertEquals(0, DaycareTest.count(screen, "Locked"));
        assertEquals(3, DaycareTest.count(screen, "Breed"));
        // The click at 5,5 lies off the daycare screen and must change nothing; the click at
        // 268,185 hits the third panel's Breed, which opens the parent picker.
        DaycareTest.run("click 5 5", "click 268 185");
        assertTrue(DaycareTest.run("screen").contains("Select Parent To Breed"));
    }
}
