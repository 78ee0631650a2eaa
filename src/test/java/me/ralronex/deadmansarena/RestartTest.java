/*
 * Checks that an arena manager from before a restart no longer acts once the host restarts. Wave 1
 * is beaten so that a loot decision is pending, the old manager is kept, and after the restart a
 * forced timeout on that old manager must print nothing and leave the new run at wave 1.
 */
package me.ralronex.deadmansarena;

import static me.ralronex.deadmansarena.Console.IN_ARENA;
import static me.ralronex.deadmansarena.Console.IN_LOBBY;
import static me.ralronex.deadmansarena.Console.run;
import static me.ralronex.deadmansarena.Console.uuid;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Host;
import me.ralronex.deadmansarena.managers.ArenaManager;

import org.junit.jupiter.api.Test;

/** Wave 1 is beaten and its loot waits for a choice when the server restarts; a new run starts on the new server. */
class RestartTest {
    @Test
    void theStoppedServersManagerNoLongerActs() throws Exception {
        Console.setUp();
        Host.start("Steve");
        Console.enterAndWaitForBoss();
        Console.beatBoss();
        // The manager is taken before the restart, because NovaRaids.INSTANCE then hands out the
        // new one.
        ArenaManager stopped = NovaRaids.INSTANCE.getArenaManager();
        // Going to the lobby and back into the arena starts a fresh run on the new server, whose
        // first boss is Lv. 10.
        assertTrue(run("restart", IN_LOBBY, "tick", IN_ARENA, "tick", "tick 200").contains("A Lv. 10 Pikachu has appeared!"));
        // Setting the old state's loot timeout into the past makes that decision due at once,
        // rather than waiting it out.
        stopped.getPlayerState(uuid("Steve")).setLootDecisionTimeout(System.currentTimeMillis() - 1);
        assertEquals("", run("tick", "tick 200"), "the old run's loot timeout");
        // Had the old manager acted, its timeout would have moved the run on past wave 1.
        assertEquals(1, NovaRaids.INSTANCE.getArenaManager().getCurrentWave(uuid("Steve")));
    }
}
