/*
 * Checks the Server Warps screen on a fixed teleports.json: opening it from the navigator or by
 * key, the category dropdown, favourites kept on the client, and teleports with permission nodes,
 * disabled entries, commands run on arrival, another dimension and the completion mark. Helpers
 * open the screen by clicking drawn text, and where reads Steve's dimension and position from the
 * server. All tests share one server and Steve's state.
 */
package harsh.advancedteleporter;

import static harsh.advancedteleporter.Console.afterFade;
import static harsh.advancedteleporter.Console.clickOn;
import static harsh.advancedteleporter.Console.player;
import static harsh.advancedteleporter.Console.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import harsh.advancedteleporter.client.FavoritesManager;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ServerWarpsTest {
    /**
     * alpha runs a command naming the player, beta needs warp.beta, gamma's completion mark
     * follows gym.gamma, hub is in the Nether, and delta is disabled behind warp.delta with the
     * same command; disableAnimation makes a teleport happen on the click.
     */
    static final String TELEPORTS = """
            {"categories": ["gyms", "shops", "events"],
             "alpha": {"id": "alpha", "name": "Alpha", "description": "First", "category": "gyms", "x": 10, "y": 64, "z": 10,
                       "dimension": "minecraft:overworld", "commands": ["/atp remove {player}"]},
             "beta": {"id": "beta", "name": "Beta", "description": "Second", "category": "gyms", "x": 20, "y": 64, "z": 20,
                      "dimension": "minecraft:overworld", "permission": "warp.beta", "disableAnimation": true},
             "gamma": {"id": "gamma", "name": "Gamma", "description": "Third", "category": "gyms", "x": 30, "y": 64, "z": 30,
                       "dimension": "minecraft:overworld", "completionPermission": "gym.gamma"},
             "hub": {"id": "hub", "name": "Nether Hub", "description": "Hub", "category": "shops", "x": 5, "y": 70, "z": 5,
                     "dimension": "minecraft:the_nether", "disableAnimation": true},
             "delta": {"id": "delta", "name": "Delta", "description": "Closed", "category": "events", "x": 40, "y": 64, "z": 40,
                       "dimension": "minecraft:overworld", "permission": "warp.delta", "enabled": false, "disableAnimation": true,
                       "commands": ["/atp remove {player}"]}}
            """;

    @BeforeAll
    static void start() throws Exception {
        Console.start(TELEPORTS, "Steve");
    }

    /** Opens Server Warps from the navigator and picks the category in its dropdown. */
    static String open(String category) {
        // Esc first closes whatever an earlier test left open, so /atp opens the navigator fresh.
        run("esc", "/atp", "tick");
        clickOn("Server Warps");
        run("tick");
        // ▼ opens the category dropdown, and the category's own name is clicked in it.
        clickOn("▼");
        clickOn(category);
        return run("screen");
    }

    @Test
    void keyOpensTheLastNavigatorScreenThenServerWarpsWithItsCategories() {
        run("esc", "/atp", "esc");
        // After esc, the key reopens the last navigator screen, the main one.
        assertTrue(run("key key.advancedteleporter.open_gui", "tick", "screen").contains("screen NavigatorMainScreen"));
        clickOn("Server Warps");
        run("tick");
        clickOn("▼");
        assertTrue(run("screen").contains(": Gyms"));
        clickOn("Shops");
        String screen = run("esc", "key key.advancedteleporter.open_gui", "tick", "screen");
        // After Shops is picked, the key reopens Server Warps on that category, whose one entry
        // fills the first row at y 58.
        assertTrue(screen.contains("screen ServerWarpsScreen") && screen.contains("text 70,58: Nether Hub"), screen);
    }

    @Test
    void favouritesComeFirstMoveUpAndDownAndPersistOnTheClient() {
        open("Gyms");
        clickOn("Gamma", "right");
        clickOn("Favorite");
        clickOn("Alpha", "right");
        clickOn("Favorite");
        String screen = run("screen");
        // Rows are 14 apart, at 58, 72 and 86: favourites come first in the order they were
        // marked, then the rest.
        assertTrue(screen.contains("text 70,58: Gamma") && screen.contains("text 70,72: Alpha") && screen.contains("text 70,86: Beta"), screen);
        clickOn("Alpha", "right");
        clickOn("Move Up");
        screen = run("screen");
        assertTrue(screen.contains("text 70,58: Alpha") && screen.contains("text 70,72: Gamma"), screen);
        // A new FavoritesManager reads back the order, so the move was saved and not only shown.
        assertEquals(List.of("alpha", "gamma"), new FavoritesManager().getCategoryFavorites("gyms"));
        clickOn("Alpha", "right");
        clickOn("Move Down");
        assertEquals(List.of("gamma", "alpha"), new FavoritesManager().getCategoryFavorites("gyms"));
        // The Favorites category lists Gamma first, matching the saved order.
        assertTrue(open("Favorites").contains("text 70,58: Gamma"));
    }

    @Test
    void teleportFadesThenTheServerMovesThePlayerAndRunsTheCommandsAsOperator() throws Exception {
        run("move 0 64 0");
        open("Gyms");
        clickOn("Alpha");
        clickOn("Teleport");
        // Alpha animates, so the screen closes and the player stays put until the fade ends.
        assertEquals("no screen", run("screen"));
        assertEquals(0.0, player("Steve").method_23317());
        // Dropping Steve to level 0 before the fade shows that the command still runs with
        // operator rights; {player} becomes Steve, whose teleport does not exist.
        run("op Steve 0");
        assertTrue(afterFade().contains("[to Steve] §cTeleport 'Steve' not found"));
        // Restores the op level the other tests need.
        run("op Steve 2");
        assertEquals("minecraft:overworld 10.0 64.0 10.0", where());
    }

    @Test
    void aPermissionNodeRefusesTheTeleportUntilTheNodeIsGiven() {
        open("Gyms");
        clickOn("Beta");
        // Without the node the click is refused and the player is not moved.
        assertEquals("[to Steve] §cYou don't have permission to access Beta (Required: warp.beta)", clickOn("Teleport"));
        assertFalse(where().contains("20.0"));
        run("perm Steve warp.beta");
        open("Gyms");
        clickOn("Beta");
        // Beta has disableAnimation, so the move happens on the click with no fade.
        clickOn("Teleport");
        assertEquals("minecraft:overworld 20.0 64.0 20.0", where());
    }

    @Test
    void aDisabledDestinationRunsItsCommandsOnlyForAPlayerWithItsNode() {
        open("Events");
        clickOn("Delta");
        assertEquals("[to Steve] §cYou don't have permission to access Delta (Required: warp.delta)", clickOn("Teleport"));
        run("perm Steve warp.delta");
        open("Events");
        clickOn("Delta");
        // Delta is disabled, so only its command runs, shown by the not-found reply, and the
        // player stays.
        assertEquals("[to Steve] §cTeleport 'Steve' not found", clickOn("Teleport"));
        assertFalse(where().contains("40.0"));
    }

    @Test
    void teleportsIntoAnotherDimension() {
        open("Shops");
        // Shops holds only Nether Hub, so the Teleport clicked is its own.
        clickOn("Teleport");
        assertEquals("minecraft:the_nether 5.0 70.0 5.0", where());
    }

    @Test
    void theCompletedMarkFollowsTheNodeLive() {
        assertFalse(open("Gyms").contains("checkmark.png"));
        // Granting the node while the screen is open shows the checkmark after one tick, with no
        // reopening.
        assertTrue(run("perm Steve gym.gamma", "tick", "screen").contains("server/checkmark.png"));
    }

    @Test
    void theOpenScreenAsksForDataOnceAndShowsWhatComesBack() {
        // Starts the payload trace before the screen opens.
        run("payloads");
        open("Gyms");
        // Adding Fresh reaches the open screen without the client sending another data request.
        String traced = run("tick", "/atp gyms Fresh", "tick", "tick", "payloads");
        assertFalse(traced.contains("TeleportDataRequestPacket"), traced);
        assertTrue(run("screen").contains(": Fresh"));
    }

    static String where() {
        var steve = player("Steve");
        // Puts Steve's dimension id and x, y, z on one line, e.g. minecraft:overworld 10.0 64.0
        // 10.0.
        return steve.method_51469().method_27983().method_29177() + " " + steve.method_23317() + " " + steve.method_23318() + " " + steve.method_23321();
    }
}
