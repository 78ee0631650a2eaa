/*
 * Drives the daycare through Host's text verbs: each test becomes a player, fills a party, opens a
 * pasture and clicks the daycare screen at fixed points, then ticks the server and checks the
 * printed screen, inventory, party and chat lines. The shared config makes every egg attempt
 * succeed once per 20 ticks and makes boosted eggs shiny, so egg counts follow from tick counts.
 * All tests share one server, so each uses its own player name.
 */
package com.elnonix.cobblemon.daycareplus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;

import host.Host;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * With LuckPerms. The daycare screen sits at 88,14: slot 1's Breed button at 109,185, its parent 2 box at 124,161, its
 * Collect button at 109,190 and its first eggs at 105,43 and 122,43; the party picker's first cells at 150,100 and 210,100.
 */
class DaycareTest {
    /**
     * Breed on slot 1, the picker's first cell, the parent 2 box, then the picker's second cell,
     * so the first two party Pokémon become the parents.
     */
    static final String BREED = "click 109 185\nclick 150 100\nclick 124 161\nclick 210 100";
    /**
     * Places a pasture at 0 64 0 and uses it, which opens the daycare screen.
     */
    static final String PASTURE = "setblock 0 64 0 cobblemon:pasture\nuseblock 0 64 0";

    @BeforeAll
    static void start() throws Exception {
        Files.createDirectories(Path.of("config"));
        // With a success rate of 1.0 each 20-tick attempt yields an egg, so 45 ticks give two eggs
        // and 25 ticks give one.
        Files.writeString(Path.of("config/daycareplus.json"), "{\"ticksPerEggAttempt\": 20, \"successRatePerEggAttempt\": 1.0, \"shinyBoosterRate\": 1.0}");
        Host.start("Steve");
        // Gives each species its egg groups: Eevee and Pikachu share field, Magikarp shares none
        // with Eevee, and Ditto is alone in ditto.
        run("species eevee field", "species pikachu field,fairy", "species ditto ditto", "species magikarp water_2,dragon");
    }

    /**
     * Splits each line at newlines so constants such as BREED run as separate verbs, and returns
     * only the output of these lines, since the buffer is cleared first.
     */
    static String run(String... lines) {
        Host.lines.clear();
        for (String line : lines) {
            for (String one : line.split("\n")) {
                Host.line(one);
            }
        }
        return String.join("\n", new ArrayList<>(Host.lines));
    }

    static int count(String text, String part) {
        // The regex split with limit -1 keeps trailing empty pieces, so pieces minus one is the
        // count: "aXbX" split at "X" gives a, b and "", which is 2, where dropping -1 would give
        // 1.
        return text.split(part, -1).length - 1;
    }

    /** A new player with these Pokémon, who puts the first two in slot 1 of the daycare. */
    static void breeder(String name, String... pokemon) {
        run("as " + name);
        for (String one : pokemon) {
            run("pokemon " + one);
        }
        run(PASTURE, BREED);
    }

    @Test
    void pastureOpensTheDaycareWhereParentsBreedEggsThatAreCollectedBeforeTheParentsReturn() {
        run("as Ann", "pokemon eevee gender=female", "pokemon pikachu gender=male");
        assertTrue(run(PASTURE, "screen").contains("text 118,182: Breed"));
        String screen = run(BREED, "screen");
        assertTrue(screen.contains("item 100,153: cobblemon.species.eevee.name\nitem 119,153: cobblemon.species.pikachu.name"), screen);
        // The parents have left the party for the daycare slot.
        assertEquals("", run("party"));
        assertTrue(run("tick 45").contains("[to Ann] Your Daycare produced an egg!"));
        assertEquals(2, count(run("screen"), "Pokemon Egg"));
        // Taking the first egg puts an egg of the female Eevee's species in the hand.
        assertTrue(run("click 105 43", "inventory").startsWith("hand: 1 daycareplus:pokemon_egg daycareplus:egg_properties=Eevee"));
        // With one egg left on the screen, the first Collect gathers it and leaves the parents
        // inside.
        assertTrue(run("click 109 190", "party", "inventory").startsWith("[to Ann] Collected 1 egg.\nhand:"));
        // A second Collect, with no eggs left, returns the parents to the party in their old
        // order.
        assertEquals("party 0: Eevee female lv1\nparty 1: Pikachu male lv1", run("click 109 190", "party"));
    }

    @Test
    void pairsOnlyBreedAcrossGendersInAnEggGroupOrWithDitto() {
        breeder("Bob", "eevee gender=female", "magikarp gender=male");
        String screen = run("tick 45", "screen");
        // No shared egg group means no egg and no progress percentage on the screen.
        assertFalse(screen.contains("Pokemon Egg") || screen.contains("%"), screen);
        breeder("Cid", "eevee gender=male", "pikachu gender=male");
        assertFalse(run("tick 45", "screen").contains("Pokemon Egg"));
        breeder("Dee", "ditto", "pikachu gender=male");
        // Ditto breeds with a male Pikachu, and the egg takes the Pikachu's species.
        assertTrue(run("tick 25", "click 105 43", "inventory").contains("egg_properties=Pikachu"));
    }

    @Test
    void parentsGoToThePcWhenThePartyIsFull() {
        breeder("Eve", "eevee gender=female", "pikachu gender=male");
        // Six more Eevee fill the party, so the Collect click, with no eggs produced yet, sends
        // both parents to the PC.
        run("pokemon eevee", "pokemon eevee", "pokemon eevee", "pokemon eevee", "pokemon eevee", "pokemon eevee");
        String party = run("click 109 190", "party");
        assertTrue(party.endsWith("pc 0: Eevee female lv1\npc 1: Pikachu male lv1"), party);
    }

    @Test
    void carriedEggsCountDownTheirStepsAndHatchIntoTheParty() {
        breeder("Fay", "eevee gender=female", "pikachu gender=male");
        // One egg after 25 ticks goes to the hand, then Collect returns the parents, so the egg
        // stays carried.
        run("tick 25", "click 105 43", "click 109 190");
        // After 1200 ticks 3920 steps remain, so ticking exactly that many more must hatch it.
        assertTrue(run("tick 1200", "inventory").contains("minecraft:damage=24 daycareplus:egg_properties=Eevee shiny=false level=1 daycareplus:egg_steps=3920"));
        assertFalse(run("tick 3920", "inventory").contains("slot "));
        // The hatchling joins after the two returned parents, at index 2.
        assertTrue(run("party").contains("party 2: Eevee"));
    }

    @Test
    void boostersGiveTwinAndShinyBoostsAndSparksAndAreRefusedWithoutASession() {
        run("as Gus", "give daycareplus:twin_booster");
        // Without a breeding session the booster is refused and kept, so the later use needs no
        // new give.
        assertEquals("[to Gus] No active Daycare session found.", run("use"));
        breeder("Gus", "eevee gender=female", "pikachu gender=male");
        assertEquals("[to Gus] Twin boost added! Twin boosts on this container: 1", run("use"));
        // The twin boost turns the next success into two eggs.
        assertTrue(run("tick 25").contains("[to Gus] Your Daycare produced 2 eggs!"));
        assertEquals(2, count(run("screen"), "Pokemon Egg"));
        run("give daycareplus:shiny_booster", "use", "give daycareplus:daycare_spark", "use");
        // Three clicks at the first egg place pick up three eggs; with shinyBoosterRate 1.0 one of
        // them is a shiny Eevee.
        assertTrue(run("click 105 43", "click 105 43", "click 105 43", "inventory").contains("egg_properties=Eevee shiny=true"));
        assertEquals(3, count(run("inventory"), "pokemon_egg"));
    }

    @Test
    void nodesSetTheSlotsAndSeveralSessionsOpenTheBoosterChooser() {
        breeder("Hal", "eevee gender=female", "pikachu gender=male", "eevee gender=female", "pikachu gender=male");
        // Of the screen's three panels only slot 1 is open by default, so two show Locked.
        assertEquals(2, count(run("screen"), "Locked"));
        // Slot 2's controls sit 80 to the right of slot 1's: Breed at 189 against 109, the parent
        // 2 box at 204 against 124.
        run("perm Hal daycareplus.slots.2", PASTURE, "click 189 185", "click 270 100", "click 204 161", "click 150 138");
        assertEquals(1, count(run("screen"), "Locked"));
        // With two sessions, using the booster opens a chooser listing each slot's parents instead
        // of applying it at once.
        String chooser = run("give daycareplus:twin_booster", "use", "screen");
        assertTrue(chooser.contains("slot 169,72: Slot 1: cobblemon.species.eevee.name + cobblemon.species.pikachu.name"), chooser);
        assertEquals("[to Hal] Twin boost added! Twin boosts on this container: 1", run("click 241 72"));
        // Picking a row in the chooser uses up the booster.
        assertFalse(run("inventory").contains("slot "));
        String twins = run("tick 25", "screen");
        // The pair at 180 and 197 lies 80 to the right of slot 1's egg places 100 and 117, and
        // slot 1 has no second egg, so the boost reached one session only.
        assertTrue(twins.contains("item 180,38: Pokemon Egg\nitem 197,38: Pokemon Egg") && !twins.contains("item 117,38"), twins);
    }

    @Test
    void aSlotGrantedWhileBreedingKeepsTheTickRunning() {
        breeder("Kai", "eevee gender=female", "pikachu gender=male");
        // 21 ticks pass the first 20-tick attempt.
        assertTrue(run("tick 21").endsWith("produced an egg!"));
        // The slot comes after the 20-tick refresh and before the next egg, which then meets the new slot in the tick.
        run("tick 19", "perm Kai daycareplus.slots.2");
        assertEquals("[to Kai] Your Daycare produced an egg!", run("tick"));
        // The granted slot stays unlocked when the screen is opened again.
        assertEquals(1, count(run(PASTURE, "screen"), "Locked"));
    }

    @Test
    void offlinePlayersBreedAtHalfSpeedAndAreToldWhenTheyJoin() {
        breeder("Jo", "eevee gender=female", "pikachu gender=male");
        // Jo leaves, then 85 ticks at half speed, one attempt per 40 ticks, give two eggs.
        run("as Steve", "leave Jo", "tick 85");
        assertTrue(run("as Jo").contains("[to Jo] Your Daycare produced 2 eggs while you were offline."));
    }

    @Test
    void theDaycareSurvivesARestart() {
        breeder("Ivy", "eevee gender=female", "pikachu gender=male");
        run("tick 25", "restart");
        String screen = run("as Ivy", PASTURE, "screen");
        // After the restart the egg and the second parent are still on Ivy's screen.
        assertTrue(screen.contains("item 100,38: Pokemon Egg"), screen);
        assertTrue(screen.contains("item 119,153: cobblemon.species.pikachu.name"), screen);
    }
}
