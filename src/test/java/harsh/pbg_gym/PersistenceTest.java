/*
 * Starts a server from prewritten JSON data files and checks through the API that their contents
 * were loaded. It then changes data with commands, deletes the files and restarts, and checks that
 * the files are rewritten from what the server held in memory. The config file turns completion
 * broadcasts off, and the leaders file starts in an older form that maps each leader to a single
 * type.
 */
package harsh.pbg_gym;

import static harsh.pbg_gym.Console.DIR;
import static harsh.pbg_gym.Console.listed;
import static harsh.pbg_gym.Console.read;
import static harsh.pbg_gym.Console.run;
import static harsh.pbg_gym.Console.uuid;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import harsh.pbg_gym.api.PbgGymApi;
import harsh.pbg_gym.api.PbgGymApiProvider;
import harsh.pbg_gym.gym.GymType;
import host.Host;

import org.junit.jupiter.api.Test;

class PersistenceTest {
    @Test
    void gymsCompletionsLeadersAndConfigLoadAtStartAndSaveAtStop() throws Exception {
        String steve = uuid("Steve").toString();
        String alex = uuid("Alex").toString();
        // The completions file includes a key that is not a UUID; it must not count and must not
        // be saved back.
        Console.start(new String[] {
            "gyms.json", "{\"FIRE\": {\"type\": \"FIRE\", \"leaderUuid\": \"" + steve + "\", \"leaderName\": \"Steve\", \"name\": \"The Blaze\","
                    + " \"completedPlayers\": [\"" + alex + "\"], \"completedPlayerNames\": {\"" + alex + "\": \"Alex\"}}}",
            "leaders.json", "{\"" + steve + "\": \"FIRE\"}",
            "completions.json", "{\"" + alex + "\": [\"FIRE\"], \"not-a-uuid\": [\"WATER\"]}",
            "pbg_gym_config.json", "{\"broadcastGymCompletions\": false}"}, "Steve", "Alex");
        PbgGymApi api = PbgGymApiProvider.getApi();
        assertEquals("The Blaze", api.getGymName(Host.server().method_3760().method_14566("Steve")));
        assertTrue(api.isGymLeader(uuid("Steve")) && api.hasCompletedGym(uuid("Alex"), GymType.FIRE));
        // Only Alex's Fire completion counts, so the entry under the bad key is skipped.
        assertEquals(1, api.getTotalCompletions());
        // The rewrite happens at start, before anything is changed.
        assertTrue(listed("leaders.json", "Steve", GymType.FIRE), "the old one-type leaders file is saved in the new form");

        run("op Steve 2", "/gym promote Alex water");
        // An empty result means no chat line went to anyone.
        assertEquals("", run("/gym complete Steve water"), "completions are not broadcast");
        assertTrue(api.hasCompletedGym(uuid("Steve"), GymType.WATER));

        // Deleting the files before restart shows that what appears afterwards was saved at stop
        // from memory, not left over from the start.
        for (String file : new String[] {"gyms.json", "leaders.json", "completions.json"}) {
            Files.delete(DIR.resolve(file));
        }
        run("restart");
        assertTrue(read("gyms.json").contains("\"name\": \"The Blaze\"") && read("gyms.json").contains("WATER"));
        assertTrue(listed("leaders.json", "Alex", GymType.WATER) && listed("completions.json", "Steve", GymType.WATER));
        // The entry whose key was not a UUID is gone from the saved file.
        assertFalse(read("completions.json").contains("not-a-uuid"));
        assertTrue(api.isGymLeader(uuid("Alex")) && api.hasCompletedGym(uuid("Alex"), GymType.FIRE));
    }
}
