package harsh.cobbletournaments;

import static harsh.cobbletournaments.Console.run;
import static harsh.cobbletournaments.Console.tickUntil;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import host.Host;

import org.junit.jupiter.api.Test;

/**
 * Lobby and arena in the Nether; eleven sign up. One dies in the countdown and respawns in the overworld, so he is
 * removed; of the five matches (drawn at random), one player changes his team after signing up, one dies in
 * the battle (which ends it) and one disconnects from it: each forfeits, and the count of those remaining is
 * right after each. One leaves with /leave and then wins the battle that still runs, which the settled match
 * does not take; one wins. About two minutes on the wall clock.
 */
class ForfeitTest {
    static final String NETHER = "{\"world\": \"minecraft:the_nether\", \"x\": 0.5, \"y\": 64, \"z\": 0.5}";

    @Test
    void forfeitsAndRemovals() throws Exception {
        Console.clean("{\"lobbyLocation\": " + NETHER + ", \"arenaLocation\": " + NETHER + "}");
        Files.writeString(Console.DIR.resolve("positions.json"),
                "{\"arenas\": [{\"name\": \"Pit\", \"world\": \"minecraft:the_nether\", \"centerZ\": 0.5}]}");
        List<String> names = List.of("Ann", "Bob", "Cid", "Dan", "Eve", "Fay", "Gus", "Hal", "Ivy", "Jon", "Kay");
        Host.start(names.toArray(String[]::new));
        run("op Ann 2", "/tournament start national-dex");
        for (String name : names) {
            run("as " + name, "op " + name + " 2", "pokemon pikachu", "/signup");
        }
        run("as Gus", "die", "respawn");
        String removed = tickUntil("Gus has left the tournament!", 5);
        assertTrue(removed.contains("[to Gus] You left the tournament."), removed);

        String drawn = run("as Ann", "/tournament force start") + tickUntil("Your opponent is:", 70);
        Map<String, String> opponents = new LinkedHashMap<>();
        Matcher matcher = Pattern.compile("\\[to (\\w+)] Your opponent is: (\\w+)").matcher(drawn);
        while (matcher.find()) {
            opponents.put(matcher.group(1), matcher.group(2));
        }
        List<String> first = new ArrayList<>();
        for (String name : opponents.keySet()) {
            if (!first.contains(opponents.get(name))) {
                first.add(name);
            }
        }
        assertEquals(5, first.size(), drawn);
        run("as " + first.get(0), "pokemon eevee");

        String battle = tickUntil("Round 1 begins now!", 70);
        assertTrue(battle.contains("WARNING: 5 active matches but only 1 arena(s) configured"), battle);
        assertTrue(battle.contains(opponents.get(first.get(0)) + " wins by forfeit against " + first.get(0) + "!"), battle);
        assertTrue(battle.contains("[to " + first.get(0) + "] Your team no longer meets tournament requirements!"), battle);

        String died = run("as " + first.get(1), "die", "respawn");
        assertTrue(died.contains(opponents.get(first.get(1)) + " wins by forfeit against " + first.get(1) + "!"), died);
        assertTrue(died.contains("8 players remain in the tournament!"), died);
        assertEquals("no battle", run("faint"));
        String left = run("leave " + first.get(2));
        assertTrue(left.contains(opponents.get(first.get(2)) + " wins by forfeit against " + first.get(2) + "!"), left);
        assertTrue(left.contains("7 players remain in the tournament!"), left);
        String quit = run("as " + first.get(3), "/leave", "faint");
        assertTrue(quit.contains(opponents.get(first.get(3)) + " wins by forfeit against " + first.get(3) + "!"), quit);
        assertTrue(!quit.contains("defeated"), quit);
        String won = run("as " + first.get(4), "faint");
        assertTrue(won.contains(first.get(4) + " defeated " + opponents.get(first.get(4)) + "!"), won);
        assertTrue(won.contains("5 players remain in the tournament!"), won);
        assertTrue(run("tick").contains("Round 1 is over! The next round will begin shortly."));
    }
}
