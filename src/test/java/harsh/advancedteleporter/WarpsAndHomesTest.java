/*
 * Drives the teleporter menus through console lines and checks what the screen dump draws and
 * which chat commands the player sends. One console session, started once with three warps and two
 * homes, serves every test. Each test therefore presses Escape first, to drop any screen an
 * earlier test left open, since JUnit does not promise an order. Lists are read back by where each
 * name's button label appears in the dump.
 */
package harsh.advancedteleporter;

import static harsh.advancedteleporter.Console.afterFade;
import static harsh.advancedteleporter.Console.clickOn;
import static harsh.advancedteleporter.Console.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class WarpsAndHomesTest {
    @BeforeAll
    static void start() throws Exception {
        Console.start(null, "Steve");
        // Cabin is set at the first position and Base after the move. The sort checks below rest
        // on these numbers. One click of sort_button orders warps by the second number, high to
        // low (Bazaar 7, Zoo 2, Arena 1). A second click orders them by the first number (Arena 9,
        // Zoo 5, Bazaar 1).
        run("move 1 64 1", "setwarp Zoo 5 2 4.5", "setwarp Arena 9 1 3.0", "setwarp Bazaar 1 7 1.0", "sethome Cabin",
                "move -3.7 70 8", "sethome Base");
    }

    /** The warp or home names in the order the screen draws its buttons. */
    static String order(String screen, String... names) {
        // Names are sorted by the index of ": name" in the dump, so a label found earlier in the
        // dump comes first.
        return String.join(" ", Arrays.stream(names).sorted((a, b) -> screen.indexOf(": " + a) - screen.indexOf(": " + b)).toList());
    }

    @Test
    void playerWarpsListFromTheWarpsApiWithSearchAndSort() {
        run("esc", "/atp");
        clickOn("Player Warps");
        String screen = run("screen");
        assertEquals("Arena Bazaar Zoo", order(screen, "Zoo", "Arena", "Bazaar"));
        assertTrue(screen.contains("text 138,72: Steve") && screen.contains("text 144,82: 9"), screen);
        clickOn("sort_button");
        assertEquals("Bazaar Zoo Arena", order(run("screen"), "Zoo", "Arena", "Bazaar"));
        clickOn("sort_button");
        assertEquals("Arena Zoo Bazaar", order(run("screen"), "Zoo", "Arena", "Bazaar"));
        clickOn("Search");
        screen = run("type zo", "screen");
        assertTrue(screen.contains(": Zoo") && !screen.contains(": Arena") && !screen.contains(": Bazaar"), screen);
        assertTrue(run("key key.keyboard.backspace", "key key.keyboard.backspace", "screen").contains(": Bazaar"));
        assertTrue(run("esc", "screen").contains("screen PlayerWarpsScreen"), "the first Escape only leaves the search");
        assertEquals("no screen", run("esc", "screen"));
    }

    @Test
    void ratingAndTeleportSendTheWarpsModsCommands() throws Exception {
        run("esc", "/atp", "payloads");
        clickOn("Player Warps");
        clickOn("Zoo", "right");
        assertTrue(clickOn("star.png").contains("[command from Steve] /pwarp rate Zoo 5"));
        clickOn("Zoo");
        clickOn("Teleport");
        assertFalse(run("screen").contains("pwarp"));
        // The command is sent only once the fade finishes, which is why the screen dump just
        // before it holds no pwarp line.
        assertTrue(afterFade().contains("[command from Steve] /pwarp Zoo"));
        run("payloads");
    }

    @Test
    void homesListFromTheHomesApiAndTeleportSendsTheHomeCommand() throws Exception {
        run("esc", "/atp");
        clickOn("Homes");
        String screen = run("screen");
        assertEquals("Base Cabin", order(screen, "Cabin", "Base"));
        assertTrue(screen.contains("text 132,72: Overworld") && screen.contains("text 139,82: -3.0"), screen);
        // No row was clicked, so Teleport acts on the first listed home, Base.
        clickOn("Teleport");
        run("payloads");
        assertTrue(afterFade().contains("[command from Steve] /home tp Base"));
        run("payloads");
    }
}
