/*
 * Writes two valid stats files and one cut-off JSON file, then expands leaderboard placeholders
 * through the host console. Places are ranked by totalWins, so Steve with 7 is first and Alex with
 * 2 is second. The missing third place reads N/A with 0 wins, and the broken file does not stop
 * the other two from loading.
 */
package harsh.cobbletournaments;

import static harsh.cobbletournaments.Console.run;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;

import host.Host;

import org.junit.jupiter.api.Test;

/** The leaderboard placeholders, from the stats files of earlier wins. */
class PlaceholdersTest {
    @Test
    void topPlacesComeFromTheStatsFiles() throws Exception {
        Console.clean("{}");
        Files.createDirectories(Console.DIR.resolve("stats"));
        Files.writeString(Console.DIR.resolve("stats/" + Console.uuid("Alex") + ".json"), "{\"playerName\": \"Alex\", \"totalWins\": 2}");
        Files.writeString(Console.DIR.resolve("stats/" + Console.uuid("Steve") + ".json"), "{\"playerName\": \"Steve\", \"totalWins\": 7}");
        Files.writeString(Console.DIR.resolve("stats/broken.json"), "{\"playerName\": ");
        Host.start("Steve");
        assertEquals("Steve - 7", run("placeholder %tournament:top_1%"));
        assertEquals("Steve", run("placeholder %tournament:top_1_name%"));
        assertEquals("2", run("placeholder %tournament:top_2_wins%"));
        assertEquals("N/A and 0", run("placeholder %tournament:top_3% and %tournament:top_3_wins%"));
    }
}
