package harsh.trainer_card;

import static harsh.trainer_card.Console.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import eu.pb4.placeholders.api.PlaceholderContext;
import eu.pb4.placeholders.api.Placeholders;
import host.Host;
import java.nio.file.Files;
import java.util.List;
import java.util.Objects;
import net.minecraft.class_2558;
import net.minecraft.class_2561;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class BadgesTest {
    @BeforeAll
    static void start() throws Exception {
        Console.start("Steve", "Alex");
    }

    /** /reloadprofiles (op 2) re-reads badges.json, writing the defaults again when it is gone, and broadcasts. */
    @Test
    void reloadProfilesRereadsBadgesAndBroadcasts() throws Exception {
        assertEquals("[to Steve] Unknown command", run("/reloadprofiles"));
        Files.writeString(Console.DIR.resolve("badges.json"), Console.read("badges.json").replace("Nitro Booster", "Server Booster"));
        String reloaded = run("op Steve 2", "payloads", "/reloadprofiles", "payloads");
        assertTrue(reloaded.contains("[payload to Alex] PlayerBadgeDataPayload") && reloaded.endsWith("[to Steve] Reloaded badges.json and refreshed all player data!"), reloaded);
        assertEquals("Server Booster", BadgeUtil.findBadgeByPermission("lpc.nitro").getName());
        Files.delete(Console.DIR.resolve("badges.json"));
        run("/reloadprofiles");
        assertTrue(Console.read("badges.json").contains("\"Nitro Booster\""));
    }

    /** A chat line from a player who holds a chat badge shows it on every client; one without shows none. */
    @Test
    void chatLinesShowTheSendersBadges() {
        assertEquals("[to Steve] <Alex> Alex: hi\n[to Alex] <Alex> Alex: hi", run("as Alex", "chat Alex: hi", "as Steve"));
        assertEquals("[to Steve] \u24d4 <Steve> Steve: hi\n[to Alex] \u24d4 <Steve> Steve: hi", run("perm Steve lpc.staff", "chat Steve: hi"));
    }

    /** A click on the sender's name in a chat line runs /profile NAME as the clicker; a game message's button keeps its command. */
    @Test
    void chatNamesLinkToProfilesAndButtonsKeepTheirCommands() {
        String profile = run("chat Steve: hi", "as Alex", "payloads", "chatclick <Steve>", "tick", "payloads", "screen");
        assertTrue(profile.contains("[payload to Alex] OpenTrainerCardPayload[targetPlayerName=Steve]") && profile.contains("text 96,113: Steve"), profile);
        run("as Kim", "/town create Kim Vale", "/town destroy");
        assertEquals("[to Kim] Kim has destroyed the town.", run("chatclick [YES]"));
        run("leave Kim", "as Steve");
    }

    /** Only the sender's name in a chat line links to a profile; a web link's scheme or another word before a colon stays text. */
    @Test
    void wordsBeforeAColonInChatAreNotProfileLinks() {
        class_2561 line = Host.chatHud(Host.server().method_3760().method_14566("Alex"), class_2561.method_43470("<Alex> Alex: see https://example.com"));
        assertEquals(List.of("/profile Alex"), line.method_10855().stream().map(part -> part.method_10866().method_10970())
                .filter(Objects::nonNull).map(class_2558::method_10844).toList());
    }

    /** The trainer placeholders resolve for a player (selected badge, its name and description, donator badge); without one they are invalid. */
    @Test
    void placeholdersResolve() throws Exception {
        run("perm Steve lpc.goldstar", "perm Steve lpc.donator.1");
        Console.openCard();
        run("click 320 206", "tick", "click 140 125", "tick");
        assertEquals("\uD83E\uDCBB Diamond Medal This player was the first to reach trainer level: 100! \u24d8",
                run("placeholder %trainer:selected_badge% %trainer:selected_badge_name% %trainer:selected_badge_description% %trainer:donator_badge%"));
        assertEquals("%trainer:selected_badge% %trainer:donator_badge%", Placeholders.parseText(class_2561.method_43470(
                "%trainer:selected_badge% %trainer:donator_badge%"), new PlaceholderContext(Host.server(), null)).getString());
    }

    /** A join records the first connection time and sends the badge data and definitions. */
    @Test
    void joinRecordsFirstConnectionAndSendsBadgeData() throws Exception {
        String joined = run("payloads", "as Zoe", "payloads");
        assertTrue(joined.contains("[payload to Zoe] PlayerBadgeDataPayload") && joined.contains("[payload to Zoe] BadgeDefinitionsPayload"), joined);
        assertTrue(Console.read("first_connections.json").contains(Host.server().method_3760().method_14566("Zoe").method_5667().toString()));
        run("leave Zoe", "as Steve");
    }
}
