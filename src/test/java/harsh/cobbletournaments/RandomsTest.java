/*
 * Runs a two-player randoms tournament. After a forced start it ticks until the lobby hands out
 * teams, then checks Steve's team against the ten species of the shipped gen9 pool. On the same
 * host it then runs the admin commands in order: /killpokemon on a present and an absent player,
 * /tournament reload with a new positions.json and a malformed file, and /tournament stop, whose
 * cleanup the last assertions read.
 */
package harsh.cobbletournaments;

import static harsh.cobbletournaments.Console.run;
import static harsh.cobbletournaments.Console.tickUntil;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;
import java.util.Set;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.pokemon.Pokemon;
import harsh.cobbletournaments.arena.ArenaManager;
import harsh.cobbletournaments.battle.RandomsTeamGui;
import harsh.cobbletournaments.command.TournamentCommand;
import host.Host;

import org.junit.jupiter.api.Test;

/** A randoms tournament gets its teams from the shipped pool at the lobby (30 s after a forced start); the admin commands. */
class RandomsTest {
    @Test
    void randomTeamsComeFromTheShippedPoolAndStopReloadAndKillpokemonWork() throws Exception {
        Console.clean("{}");
        Host.start("Steve", "Alex");
        run("op Steve 2", "op Alex 2", "/tournament start randoms gen9", "/signup", "as Alex", "pokemon eevee", "/signup",
                "as Steve", "/tournament force start");
        // The 40-second bound covers the 30-second lobby that follows a forced start, with some
        // margin.
        assertTrue(tickUntil("You have been assigned a random team!", 40).contains("[to Alex] You have been assigned a random team!"));
        assertTrue(Files.exists(Console.DIR.resolve("randoms/gen9randombattle.json")), "the pool is copied out of the jar");
        List<Pokemon> team = RandomsTeamGui.INSTANCE.getTeam(Console.uuid("Steve"));
        assertEquals(6, team.size());
        Set<String> pool = Set.of("Pikachu", "Blastoise", "Alakazam", "Machamp", "Gengar", "Snorlax", "Dragonite", "Skarmory",
                "Tyranitar", "Swampert");
        for (Pokemon pokemon : team) {
            assertTrue(pool.contains(pokemon.getSpecies().getName()), pokemon.getSpecies().getName());
            assertTrue(pokemon.getLevel() > 50 && pokemon.getMoveSet().iterator().hasNext(), "at the pool's level, with its moves");
        }
        // Six distinct species out of a ten-species pool means the draw never repeats a species
        // within a team.
        assertEquals(6, team.stream().map(Pokemon::getSpecies).distinct().count(), "one of each species");

        assertEquals("[to Steve] Fainted all party Pokémon of Alex", run("/killpokemon Alex"));
        assertTrue(Cobblemon.INSTANCE.getStorage().getParty(Host.server().method_3760().method_14566("Alex")).get(0).isFainted());
        assertEquals("[to Steve] Player 'Nobody' not found or not online.", run("/killpokemon Nobody"));

        // One arena named Only, plus an unterminated JSON object. Reload should report the bad
        // file first, still load the six good rulesets, and re-read the arenas to a count of 1.
        Files.writeString(Console.DIR.resolve("positions.json"), "{\"arenas\": [{\"name\": \"Only\"}]}");
        Files.writeString(Console.DIR.resolve("broken.json"), "{");
        String reloaded = run("/tournament reload");
        assertTrue(reloaded.startsWith("[to Steve] Failed to load 'broken.json'"), reloaded);
        assertTrue(reloaded.endsWith("[to Steve] Reloaded 6 rulesets + randoms pool cache cleared!"), reloaded);
        assertEquals(1, ArenaManager.INSTANCE.arenaCount(), "positions.json is read again");

        // "payloads" makes the payloads sent show up in the output, so the HUD reset to state=none
        // can be seen along with the end message.
        String stopped = run("payloads", "/tournament stop");
        assertTrue(stopped.contains("[payload to Alex] TournamentHudPayload[state=none"), "the scheduler is stopped: " + stopped);
        assertTrue(stopped.contains("[to Alex] The tournament has ended with 2 participants!"), stopped);
        assertNull(RandomsTeamGui.INSTANCE.getTeam(Console.uuid("Steve")));
        assertNull(TournamentCommand.getScheduler());
        // A second stop finds no tournament and answers with the inactive message alone.
        assertEquals("[to Steve] No tournament is currently active!", run("payloads", "/tournament stop"));
    }
}
