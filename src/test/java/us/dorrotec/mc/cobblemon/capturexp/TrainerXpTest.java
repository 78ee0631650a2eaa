/*
 * Checks trainer XP from catches and defeats, party XP on a catch, level milestones, the rank
 * catch-rate bonus and direct reads through PlayerDataManager. Misty's rank file is written before
 * the host starts, so she holds rank_50 and rank_60 from the start. Steve is an operator and gives
 * XP to the others. Several tests use players of their own, so counts from one test do not reach
 * another.
 */
package us.dorrotec.mc.cobblemon.capturexp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static us.dorrotec.mc.cobblemon.capturexp.Console.run;

import java.nio.file.Files;
import java.nio.file.Path;

import host.Host;
import us.dorrotec.mc.cobblemon.capturexp.player.PlayerDataManager;
import us.dorrotec.mc.cobblemon.capturexp.player.PlayerXPData;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Trainer XP from catches and defeats, the party's XP, milestones, the rank catch bonus and trainer_card's calls. */
class TrainerXpTest {
    @BeforeAll
    static void start() throws Exception {
        Console.clean("Steve", "pikachu", "eevee", "squirtle");
        Files.createDirectories(Console.DIR.resolve("ranks"));
        // The file is named by the offline id so it belongs to Misty when she joins.
        Files.writeString(Console.DIR.resolve("ranks/" + Console.uuid("Misty") + ".json"), "[\"rank_50\", \"rank_60\"]");
        Host.start("Steve", "Alex", "Misty");
        run("op Steve 2");
    }

    @Test
    void aCatchGivesPartyAndTrainerXpPaysTheNewEntryAndAdvancesTheHunt() {
        // Bulbasaur is given first so that it leads the party and takes a share of the catch's XP.
        String out = run("pokemon bulbasaur gender=male", "catch pikachu 10", "party");
        // 112 base XP * level 10 * 0.5
        assertTrue(out.contains("[to Steve] 🂌 §f560 XP §7(Captured §fPikachu§7 Lv.10)"), out);
        // The 25 is paid because Pikachu is a new Pokédex entry. Pikachu is also one of Steve's
        // hunts, so the hunt is completed.
        assertTrue(out.contains("[to Server] Gave 25 Dollars to Steve"), out);
        assertTrue(out.contains("§fYou were rewarded §f$25 for registering §fPikachu §fin your Pokédex!"), out);
        assertTrue(out.contains("You caught Pikachu and completed a hunt!"), out);
        // Bulbasaur (level 1, 1 XP) leads: (112 * 10 / 5) * (30 / 21)^2.5 + 1, times Cobblemon's multiplier 2, is 1095:
        // past level 10's 1000
        assertTrue(out.contains("party 0: Bulbasaur male lv10"), out);
        assertTrue(out.contains("party 1: Pikachu genderless lv10"), "the caught Pokemon joins the party but takes none");

        // A second Pikachu still gives the same 560 XP, but no entry reward and no hunt.
        String again = run("catch pikachu 10");
        assertTrue(again.contains("560 XP"), again);
        assertFalse(again.contains("Gave 25") || again.contains("completed a hunt"), "a species already registered pays nothing more");
    }

    @Test
    void aCaptureFileThatCannotBeReadIsKeptWhenTheNextCatchIsSaved() throws Exception {
        Path file = Console.DIR.resolve("captures/" + Console.uuid("Gary") + ".json");
        // This JSON is cut before its end, so it cannot be read.
        String cut = "{\"uuid\":\"" + Console.uuid("Gary") + "\",\"capturedSpecies\":[\"cobblemon:pikachu\"";
        Files.createDirectories(file.getParent());
        Files.writeString(file, cut);
        // Saving the catch keeps the unreadable file beside it, with .bak added to its name.
        run("as Gary", "catch eevee", "as Steve");
        assertEquals(cut, Files.readString(file.resolveSibling(file.getFileName() + ".bak")));
    }

    @Test
    void aWildPokemonFaintingGivesAQuarterOfTheTrainerXp() {
        // This is a defeat rather than a catch, so the line reads Defeated.
        String out = run("as Alex", "win 1 rattata 20", "as Steve");
        assertTrue(out.contains("[to Alex] 🂌 §f255 XP §7(Defeated §fRattata§7 Lv.20)"), out);
    }

    @Test
    void theCatchRateRisesByTheHighestRankBonus() {
        // Alex holds no rank, so the rate passes through unchanged.
        assertEquals("catch rate 100.0", run("as Alex", "catchrate 100"));
        assertEquals("catch rate 130.0", run("as Misty", "catchrate 100", "as Steve"), "rank_60's 30 %, not 20 + 30");
    }

    @Test
    void levelUpsPayEachMilestoneCrossedAndLevel100GrantsTheAdvancement() {
        // This XP crosses two milestones for Alex, paying 5 and then 10 gems.
        String out = run("/givexp Alex 7500");
        assertTrue(out.contains("[to Alex] §fYou reached a level milestone and received §f5 Gems§f!"), out);
        assertTrue(out.contains("[to Alex] §fYou reached a level milestone and received §f10 Gems§f!"), out);
        // From level 99 this XP reaches 100, which grants the advancement. The balance then shows
        // every gem paid so far, 115.
        String max = run("/setlevel Alex 99", "/givexp Alex 1228824", "/balance Alex");
        assertTrue(max.contains("[to Steve] Alex has made the advancement [Max Level]"), max);
        assertTrue(max.contains("[to Alex] §f⫕ You are now level: 100!"), max);
        assertTrue(max.endsWith("[to Steve] Alex has ₽0 and 115 Gems"), max);
        // More XP at level 100 grants no second advancement.
        assertFalse(run("/givexp Alex 5").contains("advancement"), "granted once");
    }

    @Test
    void aLevelUpUnlocksTheTitleItReaches() {
        // Brock joins so Steve can give him XP, and 100000 XP reaches level 50 with two titles.
        String out = run("as Brock", "as Steve", "/givexp Brock 100000", "as Brock",
                "placeholder %capture_xp:level% %capture_xp:unlocked_titles_count% %capture_xp:unlocked_titles%", "as Steve");
        assertTrue(out.endsWith("\n50 2 Novice, Adventurer"), out);
    }

    @Test
    void playerDataAnswersTrainerCardsCalls() {
        // The first givexp is typed by Misty, who is not an operator, so only Steve's 100 counts:
        // level 2, with 25 of 83.
        run("as Misty", "/givexp Misty 100", "as Steve", "/givexp Misty 100");
        PlayerXPData data = PlayerDataManager.INSTANCE.getPlayerData(Host.server().method_3760().method_14566("Misty"));
        assertEquals(2, data.getLevel());
        assertEquals(25, data.getExperience());
        assertEquals(100, data.getTotalExperience());
        assertEquals(83, data.getNextLevelExperience());
        assertEquals(0, data.getCapturedPokemonCount());
    }
}
