/*
 * Checks the introduction command and its paged screens, and the concrete-falling game rule, on
 * one shared host with an op player and a non-op player. run clears the host's output, feeds each
 * line in order and returns what was written. pressAfterPause waits out the half-second guard
 * before pressing a key.
 */
package harsh.chaosclient;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import harsh.chaosclient.gamerule.ChaosGameRules;
import host.Host;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ChaosclientTest {
    @BeforeAll
    static void start() throws Exception {
        Host.start("Steve", "Alex");
        run("op Steve 2");
    }

    static String run(String... lines) {
        Host.lines.clear();
        for (String line : lines) {
            Host.line(line);
        }
        return String.join("\n", new ArrayList<>(Host.lines));
    }

    /** Space and Esc only turn a page that has been open for half a second. */
    static String pressAfterPause(String key) throws InterruptedException {
        // 510 ms, just past the 500 ms a page must be open.
        Thread.sleep(510);
        return run(key, "screen");
    }

    @Test
    void introductionOpensOnTheNamedPlayersClientWithTheirName() {
        assertTrue(run("/introduction Alex").contains("[to Steve] Sent introduction to Alex"));
        // The sender's own client opens nothing; the screen appears only on the named player's
        // client.
        assertEquals("no screen", run("screen"));
        String screen = run("as Alex", "screen", "as Steve");
        assertTrue(screen.contains("Welcome to Chaos Realm, Alex!"), screen);
    }

    @Test
    void categoryPagesTurnWithSpaceOrEscAndCloseAfterTheLast() throws InterruptedException {
        assertTrue(run("/introduction Steve towns", "screen").contains("join a town"));
        assertTrue(run("key key.jump", "screen").contains("join a town"), "a page stays open for 500 ms");
        assertTrue(pressAfterPause("key key.jump").contains("Create and manage your town"));
        assertTrue(pressAfterPause("esc").contains("Press J at any time"));
        assertEquals("no screen", pressAfterPause("esc"));
    }

    @Test
    void introductionRefusesUnknownPlayersNonOpsAndUnknownCategories() {
        assertEquals("[to Steve] No player was found", run("/introduction Nobody"));
        assertEquals("[to Alex] Unknown command", run("as Alex", "/introduction Alex", "as Steve"));
        // The first line is the command's reply. The second, from "screen", must show that no page
        // opened.
        assertEquals("no screen", run("/introduction Steve nothing", "screen").lines().skip(1).findFirst().orElse(""));
    }

    @Test
    void concreteFallingRuleIsRegisteredOffAndCanBeSet() {
        assertTrue(run("/gamerule disableConcreteFalling").endsWith("currently set to: false"));
        run("/gamerule disableConcreteFalling true");
        // The value is read on the server itself, not only from the command's reply.
        assertTrue(Host.server().method_30002().method_8450().method_8355(ChaosGameRules.DISABLE_CONCRETE_FALLING));
        // Set back to false so the rule does not carry into other tests on this host.
        run("/gamerule disableConcreteFalling false");
    }
}
