/*
 * Exercises the /gym commands, the public API and the placeholders on one host shared by every
 * test in the class. start() boots that host once, with a license file whose key the server does
 * not accept. Each test claims its own gym types (fire, water, grass, rock, psychic), so leaders
 * and completions cannot collide across tests whatever the run order. Checks read the chat output,
 * the JSON files under config/pbg_gym, and the client-side gym data.
 */
package harsh.pbg_gym;

import static harsh.pbg_gym.Console.gym;
import static harsh.pbg_gym.Console.listed;
import static harsh.pbg_gym.Console.read;
import static harsh.pbg_gym.Console.run;
import static harsh.pbg_gym.Console.uuid;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import harsh.pbg_gym.api.PbgGymApi;
import harsh.pbg_gym.api.PbgGymApiProvider;
import harsh.pbg_gym.client.data.ClientGymData;
import harsh.pbg_gym.gym.GymType;
import harsh.pbg_gym.license.LicenseManager;
import host.Host;
import net.minecraft.class_3222;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Each test uses gym types of its own, as the host and its gyms are one for the class. */
class GymCommandTest {
    @BeforeAll
    static void start() throws Exception {
        Console.start(new String[] {"pbg_gym_license.properties", "license_key=not-the-key\n"}, "Steve", "Alex");
        // Only Steve is opped here, so Steve runs the admin commands and "as Alex" lines meet
        // Unknown command for /gym admin commands.
        run("op Steve 4");
    }

    static class_3222 player(String name) {
        return Host.server().method_3760().method_14566(name);
    }

    @Test
    void promoteCompleteAndDemoteChangeTheFilesAndTellTheClients() throws Exception {
        String promoted = run("/gym promote Steve fire");
        // A promotion prints two lines, the admin's confirmation and the promoted player's notice;
        // both go to Steve here.
        assertTrue(promoted.contains("[to Steve] Promoted Steve to Fire Gym Leader\n[to Steve] You have been promoted to Fire Gym Leader!"));
        assertTrue(listed("leaders.json", "Steve", GymType.FIRE));
        assertTrue(read("gyms.json").contains("\"leaderName\": \"Steve\""));
        // ClientGymData holds what the client was sent, so this checks that the promotion reached
        // the client.
        assertEquals("Steve", ClientGymData.getGymInfo(GymType.FIRE).leaderName);

        assertTrue(run("/gym complete Alex fire").contains("[to Alex] ⅐ ⅑ Alex has completed the Fire gym!"));
        assertTrue(listed("completions.json", "Alex", GymType.FIRE));
        assertEquals("Alex", gym(GymType.FIRE).getCompletedPlayerName(uuid("Alex")));

        assertTrue(run("/gym demote Steve fire").contains("[to Steve] You have been demoted from Fire Gym Leader"));
        // Demoting removes the whole FIRE entry from gyms.json as well as Steve's leader listing,
        // and the client entry reads null.
        assertFalse(read("gyms.json").contains("FIRE") || listed("leaders.json", "Steve", GymType.FIRE));
        assertNull(ClientGymData.getGymInfo(GymType.FIRE));
        assertTrue(listed("completions.json", "Alex", GymType.FIRE), "completions outlive the gym");
    }

    @Test
    void completionsAndPromotionsAreRefusedWhereTheRulesSay() {
        // Steve leads Water from here on. Each line below then meets one rule: a leader completing
        // his own gym, a type with no gym, a second leader for a taken type, an unknown type name,
        // and demoting someone who is not a leader.
        run("/gym promote Steve water");
        assertEquals("[to Steve] Gym leaders cannot complete their own gym!", run("/gym complete Steve water"));
        assertEquals("[to Steve] Failed to complete gym (gym may not exist)", run("/gym complete Alex dragon"));
        assertTrue(run("/gym promote Alex water").contains("gym type already has a leader"));
        assertEquals("[to Steve] Invalid gym type: lava", run("/gym promote Alex lava"));
        assertTrue(run("/gym demote Alex water").contains("Failed to demote player"));
        // The trailing "as Steve" hands the console back to Steve for later tests.
        assertEquals("[to Alex] Unknown command", run("as Alex", "/gym complete Alex water", "as Steve"));
    }

    @Test
    void listShowsTilesHeartsAndCompletedMarksReloadAndLicenseAnswer() {
        run("/gym promote Steve grass", "/gym complete Alex grass");
        // Alex has completed Grass, so the list shows its tile with the heart mark, a count of 0
        // and a ✔. "esc" closes the screen before the console switches back to Steve.
        String list = run("op Alex 2", "as Alex", "/gym list", "screen", "esc", "as Steve");
        assertTrue(list.contains("screen GymProgressScreen: Gym Progress"), list);
        assertTrue(list.contains(": Grass Gym\n") && list.contains(": ❤\n") && list.contains(":  0\n") && list.contains(": ✔"), list);
        assertFalse(run("/gym list", "screen", "esc").contains("✔"), "Steve has completed no gym");

        assertTrue(run("/gym reload").endsWith("[to Steve] Successfully reloaded gym data"));
        assertEquals("[to Steve] This server is not licensed", run("/gym license"));
        // With the unaccepted key, enforceLicense throws instead of returning.
        assertThrows(RuntimeException.class, LicenseManager::enforceLicense);
        assertEquals("[to Alex] Unknown command", run("as Alex", "/gym license", "as Steve"));
    }

    @Test
    void apiAnswersTrainerCardsFromTheGymData() {
        // Brock and Dawn were not in start(); the "as" lines make them present, and player(name)
        // then finds them.
        run("as Brock", "as Dawn", "as Steve", "/gym promote Brock rock", "/gym complete Dawn rock");
        // The name is set on the live gym, and getGymName reads it back without a reload.
        gym(GymType.ROCK).setName("Pewter Gym");
        PbgGymApi api = PbgGymApiProvider.getApi();
        class_3222 brock = player("Brock");
        class_3222 dawn = player("Dawn");
        assertTrue(api.isGymLeader(brock));
        assertFalse(api.isGymLeader(dawn));
        assertEquals("Pewter Gym", api.getGymName(brock));
        assertEquals(GymType.ROCK, api.getGymType(brock));
        assertEquals(GymType.ROCK, api.getPlayerGym(brock).orElseThrow().getType());
        assertTrue(api.hasCompletedGym(dawn, GymType.ROCK));
        assertEquals(1, api.getCompletedGymCount(dawn));
        // One completion out of many gym types, so not all gyms are completed.
        assertFalse(api.hasCompletedAllGyms(dawn));
        assertTrue(api.getAllGyms().contains(gym(GymType.ROCK)));
    }

    @Test
    void placeholdersGiveTheLeadersTypeAndTheCompletionCounts() {
        run("as Misty", "as Steve", "/gym promote Misty psychic", "/gym complete Alex psychic");
        // Misty leads Psychic and has completed no gyms, so this expands to "Psychic 0".
        assertEquals("Psychic 0", run("as Misty", "placeholder %pbg_gym:gym_type% %pbg_gym:completed_gyms%", "as Steve"));
        String alex = run("as Alex", "placeholder [%pbg_gym:gym_type%] %pbg_gym:completed_gyms% %pbg_gym:total_completions%", "as Steve");
        // Alex's counts depend on which other tests have already run, so the expected numbers come
        // from the API rather than from constants. gym_type is empty for him because he leads no
        // gym.
        assertEquals("[] " + PbgGymApiProvider.getApi().getCompletedGymCount(player("Alex")) + " "
                + PbgGymApiProvider.getApi().getTotalCompletions(), alex);
    }
}
