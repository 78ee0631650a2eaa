package us.dorrotec.mc.cobblemon.capturexp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static us.dorrotec.mc.cobblemon.capturexp.Console.run;

import host.Host;

import org.junit.jupiter.api.Test;

/** The suite starts through the loader as the host does, which makes the trainer XP's Kotlin object by the kotlin adapter alone. */
class StartTest {
    @Test
    void theSuiteStartsWithTheKotlinObjectEntrypoint() throws Exception {
        Console.clean("Steve");
        Host.start("Steve");
        assertEquals("Lv 1 Novice", run("placeholder Lv %capture_xp:level% %capture_xp:title%"));
    }
}
