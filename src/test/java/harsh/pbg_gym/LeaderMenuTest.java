/*
 * Drives a gym leader's menu through the shared Console, using one server started with Steve and
 * Alex in which Steve leads the Fire gym. Each test feeds console lines such as clicks, keys,
 * typed text and player switches, then compares the chat or screen text they produce. All tests
 * share that server and its gym state. Each test therefore leaves the screen closed and Steve as
 * the acting player, which later tests assume.
 */
package harsh.pbg_gym;

import static harsh.pbg_gym.Console.gym;
import static harsh.pbg_gym.Console.run;
import static harsh.pbg_gym.Console.uuid;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import harsh.pbg_gym.gym.Gym;
import harsh.pbg_gym.gym.GymType;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Steve leads the Fire gym; the menu's buttons are 22 px apart from y 30, its edit screens' field and Save at y 120 and 155. */
class LeaderMenuTest {
    /**
     * Runs once for the whole class. Both players are made operators before /gym promote runs in
     * the same batch, and the Fire gym Steve leads is the state every test starts from.
     */
    @BeforeAll
    static void start() throws Exception {
        // The empty array writes no data files before start, unlike PersistenceTest, which passes
        // file name and text pairs.
        Console.start(new String[0], "Steve", "Alex");
        run("op Steve 2", "op Alex 2", "/gym promote Steve fire");
    }

    /** J opens the menu for a leader, once the client knows the player's own gym data (the gym list asks for it). */
    static String openMenu() {
        // The esc closes whatever /gym list left open, so J is pressed with no screen up. The tick
        // lets the key take effect before screen prints what is shown.
        return run("/gym list", "esc", "key key.keyboard.j", "tick", "screen");
    }

    @Test
    void keyJOpensTheMenuOnlyForLeaders() {
        // Brock is an operator but leads no gym, so operator rights alone don't open the menu; the
        // trailing "as Steve" restores the usual actor.
        assertEquals("no screen", run("as Brock", "op Brock 2", "/gym list", "esc", "key key.keyboard.j", "tick", "screen", "as Steve"));
        assertTrue(openMenu().startsWith("screen GymLeaderScreen: Gym Leader Menu\n"));
        run("esc");
    }

    @Test
    void eachActionReachesTheServerAndChangesTheGym() {
        openMenu();
        // The move comes first because the button at y 30 (first row) stores the player's
        // position; the gym below is checked for 100 64 -20 with yaw 90.
        assertEquals("[to Steve] Gym coordinates set to your current location.", run("move 100 64 -20 90 0", "click 213 30"));
        // Rows are 22 px apart, so y 52, 74 and 96 are the second to fourth buttons. Each edit
        // screen takes a click on its field, typed text and a Save click, and the reply proves the
        // server received it.
        assertEquals("[to Steve] Gym description updated.", run("click 213 52", "click 100 120", "type Bring water.", "click 150 155"));
        assertEquals("[to Steve] Gym name updated to: The Blaze", run("click 213 74", "click 100 120", "type The Blaze", "click 150 155"));
        assertEquals("[to Steve] Gym image updated!", run("click 213 96", "click 100 120", "type https://i.imgur.com/abc.png", "click 150 155"));
        // The team button at y 118 needs a confirm click at y 185. With an empty party the server
        // refuses, and once two Pokemon are added the same clicks store both.
        assertEquals("[to Steve] No Pokemon found in your party!", run("click 213 118", "click 150 185"));
        run("pokemon Charmander level=36 shiny=true", "pokemon Pikachu level=20");
        assertEquals("[to Steve] Gym Pokemon team updated with 2 Pokemon!", run("click 213 118", "click 150 185"));
        // The button at y 140 takes a player name and Enter, and the announcement goes to Alex.
        assertTrue(run("click 213 140", "type Alex", "key key.keyboard.enter").contains("[to Alex] ⅐ ⅑ Alex has completed the Fire gym!"));
        // The button at y 162 toggles: the first click opens the gym and relabels it Close Gym,
        // and the click further down closes it again.
        assertTrue(run("click 213 162").contains("[to Alex] ⅐ ⅑ The Blaze is now open. Steve awaits challengers who dare to face their Fire lineup!"));
        assertTrue(run("screen").contains(": Close Gym\n"));

        Gym gym = gym(GymType.FIRE);
        assertEquals("100.0 64.0 -20.0 90.0 minecraft:overworld", gym.getCoordinates().getX() + " " + gym.getCoordinates().getY() + " "
                + gym.getCoordinates().getZ() + " " + gym.getCoordinates().getYaw() + " " + gym.getCoordinates().getDimension());
        assertEquals("Bring water. The Blaze https://i.imgur.com/abc.png", gym.getRules() + " " + gym.getName() + " " + gym.getImageUrl());
        // Team order follows the party, so Charmander is first. Its display name holds the species
        // translation key rather than translated text.
        Gym.GymPokemon charmander = gym.getPokemonTeam().get(0);
        assertEquals("Charmander cobblemon.species.charmander.name 36 true", charmander.getSpecies() + " " + charmander.getDisplayName()
                + " " + charmander.getLevel() + " " + charmander.isShiny());
        assertEquals(2, gym.getPokemonTeam().size());
        // The completion is stored under Alex's UUID together with his name.
        assertEquals("Alex", gym.getCompletedPlayerName(uuid("Alex")));
        assertTrue(gym.isOpen());
        assertTrue(run("click 213 162").contains("[to Alex] ⅐ ⅑ The Blaze is now closed."));
        run("esc");
    }

    @Test
    void openAndCloseReachEveryGymOfALeaderOfTwoTypes() {
        // Steve promotes Misty to two types, so a single leader owns two gyms.
        run("as Misty", "op Misty 2", "as Steve", "/gym promote Misty ice", "/gym promote Misty dragon", "as Misty");
        openMenu();
        // One click on the open/close button must reach both gyms, and the second click must close
        // both.
        run("click 213 162");
        assertTrue(gym(GymType.ICE).isOpen() && gym(GymType.DRAGON).isOpen());
        run("click 213 162");
        assertFalse(gym(GymType.ICE).isOpen() || gym(GymType.DRAGON).isOpen());
        run("esc", "as Steve");
    }

    @Test
    void badNamesAndImageLinksNotFromImgurAreRefusedOnTheClient() {
        // Alex leads Water, whose name and image are still unset, so any value reaching the server
        // would show up on the gym below.
        run("/gym promote Alex water", "as Alex");
        openMenu();
        // The ! makes the name invalid. The refusal appears as screen text, with no server reply.
        String name = run("click 213 74", "click 100 120", "type Blaze!", "click 150 155", "screen");
        assertTrue(name.contains(": Name can only contain letters, numbers, and spaces"), name);
        String image = run("esc", "click 213 96", "click 100 120", "type https://example.com/a.png", "click 150 155", "screen");
        assertTrue(image.contains(": Invalid image URL. Only imgur.com links with .png, .jpg, or .jpeg extensions are allowed."), image);
        // Esc from an edit screen returns to the leader menu rather than closing everything.
        assertTrue(run("esc", "screen").startsWith("screen GymLeaderScreen"));
        // Both values are still null, showing that neither refused edit was sent.
        assertNull(gym(GymType.WATER).getName());
        assertNull(gym(GymType.WATER).getImageUrl());
        run("esc", "as Steve");
    }
}
