/*
 * Drives a three-player National Dex tournament on one host, from /tournament start to a champion,
 * checking chat, HUD payloads, the drawn HUD and the team screen at each phase. Carl's team is
 * refused at signup, and Alex leaves and is signed back up by an admin, so two play. A forced
 * start leads through the 30-second lobby and matching into a battle that the "faint" console line
 * ends. Discord posts are caught by WebhookTest's listener, and Steve's key-item set is read
 * before and after the battle.
 */
package harsh.cobbletournaments;

import static harsh.cobbletournaments.Console.run;
import static harsh.cobbletournaments.Console.tickUntil;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.Set;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.battles.BattleRegistry;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import harsh.chaos_leaderboards.WebhookTest;
import host.Host;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

import org.junit.jupiter.api.Test;

/**
 * A standard tournament of two, from the start through signups, the countdown (forced), lobby, matching and the
 * battle to its champion, with the HUD at each state and the Discord posts (to a listener on this machine, see
 * WebhookTest); the ruleset's tera ban takes Steve's Tera Orb for that battle only. Its phases run on the wall
 * clock: about two minutes.
 */
class TournamentFlowTest {
    @Test
    void aStandardTournamentRunsThroughToItsChampion() throws Exception {
        Console.clean("{\"discordWebhookUrl\": \"https://discord.com/api/webhooks/42/token\"}");
        // The listener is up before Host.start, so the first announcement post has somewhere to
        // go.
        WebhookTest.listen();
        Host.start("Steve", "Alex", "Carl");
        // Each player is opped to level 2 and given level-50 Pokémon. Steve gets Pikachu and
        // Gengar, Alex Snorlax, and Carl Mewtwo, which the ruleset bans. The trailing "as Steve"
        // makes the following lines run as Steve.
        run("op Steve 2", "op Alex 2", "op Carl 2", "pokemon pikachu level=50", "pokemon gengar level=50",
                "as Alex", "pokemon snorlax level=50", "as Carl", "pokemon mewtwo level=50", "as Steve");
        class_2960 teraOrb = class_2960.method_60655("cobblemon", "tera_orb");
        Set<class_2960> keyItems = Cobblemon.INSTANCE.getPlayerDataManager().getGenericData(Console.uuid("Steve")).getKeyItems();
        // Steve holds a Tera Orb, so the ruleset's tera ban has something to take away during the
        // battle.
        keyItems.add(teraOrb);

        String started = run("/tournament start national-dex", "tick");
        assertTrue(started.contains("[to Alex] The National Dex Tournament starts in 10 minutes! Head to the Tournament Champion to join!"), started);
        // Waits for the first post before posts.get(0) is read.
        WebhookTest.awaitPosts(1);
        assertTrue(WebhookTest.posts.get(0).contains("National Dex Tournament is starting in 10 minutes!"), WebhookTest.posts.toString());

        assertTrue(run("/signup").contains("[to Steve] There is now 1 player in queue!"));
        // The refusal gives one line per failing Pokémon, and Carl does not join the queue.
        assertEquals("[to Carl] Your team does not meet the tournament requirements:\n[to Carl] Mewtwo: This Pokémon is banned",
                run("as Carl", "/signup"));
        assertTrue(run("as Alex", "/signup").contains("[to Alex] There are now 2 players in queue!"));
        // run keeps the last "as" player, so this /leave is Alex's and the queue drops to one.
        // Steve then signs Alex back up as an admin.
        assertTrue(run("/leave").contains("[to Alex] You left the tournament."));
        String admin = run("as Steve", "/signup Alex");
        assertTrue(admin.contains("[to Alex] There are now 2 players in queue!"), "an admin signs Alex up: " + admin);

        // "payloads" makes the lobby's HUD payload, with its 30 seconds remaining, appear in the
        // output.
        assertTrue(run("payloads", "/tournament force start").contains("Tournament force started."));
        String lobby = tickUntil("Tournament has started!", 40);
        assertTrue(lobby.contains("[payload to Alex] TournamentHudPayload[state=lobby, tournamentName=National Dex, round=0, "
                + "remainingPlayers=2, totalPlayers=2, secondsRemaining=30"), lobby);
        String hud = run("hud");
        assertTrue(hud.contains("Starting soon!") && hud.contains("Starts in 30 seconds!"), hud);
        assertTrue(hud.contains("texture 372,85: cobbletournaments:textures/gui/tournament_panel_collapsed.png"), "the side panel's tab: " + hud);

        String matching = tickUntil("OpenTeamScreenPayload", 40);
        assertTrue(matching.contains("[to Steve] Your opponent is: Alex"), matching);
        String screen = run("screen");
        assertTrue(screen.startsWith("screen TeamScreen: Team View"), screen);
        assertTrue(screen.contains(": Alex") && screen.contains(": Snorlax") && screen.contains(": Pikachu"), "both teams: " + screen);

        // Allows up to 70 s for the team-view phase to end and round 1 to start.
        String battling = tickUntil("state=battling", 70);
        assertTrue(battling.contains("Round 1 begins now!"), battling);
        class_3222 steve = Host.server().method_3760().method_14566("Steve");
        class_3222 alex = Host.server().method_3760().method_14566("Alex");
        assertTrue(BattleRegistry.getBattleByParticipatingPlayer(steve).getPlayers().contains(alex));
        // With no arenas loaded, both players stand at the configured arena location, 10 blocks
        // apart on x and at y 64.
        assertEquals(10, Math.abs(steve.method_23317() - alex.method_23317()), "at the arena location (no arenas loaded yet)");
        assertEquals(64, steve.method_23318());
        assertTrue(run("hud").contains("Opponent: Alex"));
        // keyItems is the same set read on the line above the start, so the orb's absence here and
        // its return after the battle are both seen on it.
        assertTrue(!keyItems.contains(teraOrb), "the tera ban holds in the battle");

        // "faint" ends the running battle in Steve's favour, and the two ticks let the result,
        // champion message and HUD payloads go out.
        String won = run("faint", "tick 2");
        assertTrue(won.contains("[to Steve] Steve defeated Alex!"), won);
        assertTrue(won.contains("[to Alex] Steve has won the National Dex Tournament!"), won);
        assertTrue(won.contains("[payload to Steve] TournamentHudPayload[state=champion"), won);
        assertTrue(won.contains("[payload to Alex] TournamentHudPayload[state=eliminated") && !won.contains("state=none"),
                "the champion and the final's loser keep their banners until the renderers' own reset: " + won);
        assertTrue(run("hud").contains("Tournament Champion!"));
        assertTrue(keyItems.contains(teraOrb), "the Tera Orb is given back when the battle ends");
        // Polls at most 400 times at 50 ms, about 20 s in all, for the winner's post.
        for (int i = 0; i < 400 && WebhookTest.posts.stream().noneMatch(post -> post.contains("has won")); i++) {
            Thread.sleep(50);
        }
        assertTrue(String.join("\n", WebhookTest.posts).contains("**Steve** has won the **National Dex** Tournament!"), WebhookTest.posts.toString());
        // The stats file is named by Steve's name-based UUID, the same layout PlaceholdersTest
        // writes its stats files in.
        JsonObject stats = JsonParser.parseString(Files.readString(Console.DIR.resolve("stats/" + Console.uuid("Steve") + ".json")))
                .getAsJsonObject();
        assertEquals("Steve", stats.get("playerName").getAsString());
        assertEquals(1, stats.get("totalWins").getAsInt());
        assertEquals("National Dex", stats.getAsJsonArray("wins").get(0).getAsJsonObject().get("format").getAsString());
    }
}
