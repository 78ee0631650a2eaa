/*
 * Runs players through the arena set up by Console.setUp, on one host with Steve online and a
 * single ArenaManager taken once. Each test brings in a new player with "as" and checks that
 * player's boss, battle, loot screen and end of run by UUID. Steve stays online throughout and so
 * receives the broadcast when a run is completed. Bosses rise ten levels a wave, the countdown and
 * each gap between waves last 200 ticks, and every wave's loot is one stack of two gold ingots.
 */
package me.ralronex.deadmansarena;

import static me.ralronex.deadmansarena.Console.IN_ARENA;
import static me.ralronex.deadmansarena.Console.NEAR_BOSS;
import static me.ralronex.deadmansarena.Console.beatBoss;
import static me.ralronex.deadmansarena.Console.click;
import static me.ralronex.deadmansarena.Console.enterAndWaitForBoss;
import static me.ralronex.deadmansarena.Console.run;
import static me.ralronex.deadmansarena.Console.uuid;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import host.Host;
import me.ralronex.deadmansarena.managers.ArenaManager;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Each test runs its own player through the arena: their runs, bosses and battles are their own. */
class RunTest {
    /**
     * Taken once after the host starts, and shared by every test in the class.
     */
    static ArenaManager arena;

    @BeforeAll
    static void start() throws Exception {
        Console.setUp();
        Host.start("Steve");
        arena = NovaRaids.INSTANCE.getArenaManager();
    }

    /**
     * Adds up the counts of the stacks whose item reads as minecraft:gold_ingot, in the stack list
     * reached through method_31548().field_7547 of the named online player.
     */
    static int goldOf(String player) {
        return Host.server().method_3760().method_14566(player).method_31548().field_7547.stream()
                .filter(stack -> stack.method_7909().toString().equals("minecraft:gold_ingot")).mapToInt(stack -> stack.method_7947()).sum();
    }

    @Test
    void walkInBeatTheBossAndCollect() {
        // The first tick after walking in with one Pokémon shows the full ten-second countdown.
        assertTrue(run("as Walker", "givepokemon Pikachu", IN_ARENA, "tick", "hud").endsWith("text 198,30: 00:10"));
        // 200 ticks make up the ten seconds, after which wave 1's Lv. 10 boss spawns.
        assertTrue(run("tick 200").contains("[to Walker] ⧻ ⧤ A Lv. 10 Pikachu has appeared!"));
        PokemonEntity boss = arena.getCurrentBoss(uuid("Walker"));
        // The boss stands at the configured boss spawn point (10,60,15).
        assertEquals("(10.0, 60.0, 15.0)", boss.method_19538().toString());
        // At (5,60,5) the player is too far from the boss, so no battle starts and faint has
        // nothing to act on.
        assertEquals("no battle", run("tick", "faint"), "out of reach, no battle starts");
        // beatBoss moves the player to (10,60,12), which is close enough for the battle to start,
        // and then wins it.
        assertTrue(beatBoss().contains("[to Walker] ⧻ ⧤ Wave 1 completed!"));
        String screen = run("screen");
        assertTrue(screen.contains("Wave 1 Complete!") && screen.contains("item 204,88: Gold Ingot x2"), screen);
        // Collecting takes the two gold ingots, ends the run and removes the boss.
        assertTrue(click("Collect Loot").contains("[to Walker] ⧻ ⧤ You collected 2 items!"));
        assertEquals(2, goldOf("Walker"));
        assertFalse(arena.isPlayerInArena(uuid("Walker")));
        assertTrue(boss.method_31481());
        assertEquals("no screen", run("screen"));
    }

    @Test
    void continueOrTheTimeoutStartsTheNextWave() {
        run("as Stayer");
        enterAndWaitForBoss();
        beatBoss();
        click("Continue");
        // After Continue the next wave waits 200 ticks: 199 print nothing, and the 200th spawns
        // wave 2's Lv. 20 boss.
        assertTrue(run("tick 199").isEmpty());
        assertTrue(run("tick").contains("A Lv. 20 Pikachu has appeared!"));
        beatBoss();
        // Continuing keeps the unclaimed loot, so the screen after wave 2 lists both waves'
        // stacks.
        assertEquals(2, run("screen").lines().filter(line -> line.endsWith(": Gold Ingot x2")).count(), "two waves' loot");
        // The timeout is put into the past, so a single tick acts as if the player never chose.
        arena.getPlayerState(uuid("Stayer")).setLootDecisionTimeout(System.currentTimeMillis() - 1);
        assertTrue(run("tick").contains("[to Stayer] ⧻ ⧤ Time is up! Continuing to the next wave."));
        assertEquals("no screen", run("screen"));
        // The timeout also continues the run, so wave 3's boss (Lv. 30) comes 200 ticks later.
        assertTrue(run("tick 200").contains("A Lv. 30 Pikachu has appeared!"));
    }

    @Test
    void waveTenRecordsACompletionAndHandsOutTheLoot() {
        run("as Champion");
        enterAndWaitForBoss();
        // Waves 1 to 9 are each beaten and continued, and each gap of 200 ticks is waited out.
        for (int wave = 1; wave < 10; wave++) {
            beatBoss();
            click("Continue");
            run("tick 200");
        }
        String last = beatBoss();
        assertTrue(last.contains("[to Champion] ⧻ ⧤ Wave 10 completed!"), last);
        // Steve is online, so he receives the broadcast about another player's completion.
        assertTrue(last.contains("[to Steve] ⧻ ⧤ Champion has completed all waves of the Battle Arena!"), last);
        assertTrue(last.contains("[to Champion] ⧻ ⧤ You collected 18 items!"), last);
        assertEquals(18, goldOf("Champion"));
        // A completion is recorded only after wave 10.
        assertEquals(1, NovaRaids.INSTANCE.getCompletionData().getCompletionCount(uuid("Champion")));
        assertFalse(arena.isPlayerInArena(uuid("Champion")));
    }

    @Test
    void losingEndsTheRunFleeingOnlyEndsTheBattle() {
        run("as Fleer");
        enterAndWaitForBoss();
        // Fleeing ends the battle while the player stays in the arena.
        run(NEAR_BOSS, "tick", "flee");
        assertTrue(arena.isPlayerInArena(uuid("Fleer")));
        assertFalse(arena.getPlayerState(uuid("Fleer")).isInBattle());
        // Still standing near the boss, the next tick starts a new battle, and losing it ends the
        // run.
        assertTrue(run("tick", "lose").contains("[to Fleer] ⧻ ⧤ You were defeated!"), "the battle starts again, and is lost");
        assertFalse(arena.isPlayerInArena(uuid("Fleer")));
    }

    @Test
    void disconnectingEndsTheRunAndRemovesTheBoss() {
        run("as Quitter");
        enterAndWaitForBoss();
        PokemonEntity boss = arena.getCurrentBoss(uuid("Quitter"));
        // Leaving ends the run and removes the boss entity.
        run("leave");
        assertFalse(arena.isPlayerInArena(uuid("Quitter")));
        assertTrue(boss.method_31481());
    }

    @Test
    void aPartyOverTheLimitIsTurnedAway() {
        // With two Pokémon in the party against a limit of one, entering gives only the warning
        // and no run starts.
        String turned = run("as Crowd", "givepokemon Pikachu", "givepokemon Eevee", IN_ARENA, "tick");
        assertEquals("[to Crowd] ⧻ ⧤ Warning: You can only bring 1 Pokémon into the Arena!", turned);
        assertFalse(arena.isPlayerInArena(uuid("Crowd")));
    }
}
