/*
 * Exercises card items, the binder screen, the card commands and data generation against a freshly
 * cleaned config directory. The directory has no trade config and no licence file, so the licence
 * check refuses. Each test acts as its own player through "as NAME", so collections and binder
 * state don't overlap. Collection files written straight to config/trading_card/players let the
 * commands be checked on damaged or unusual data. Screen clicks depend on the fixed coordinates of
 * the binder's layout.
 */
package harsh.trading_card;

import static harsh.trading_card.Console.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import harsh.trading_card.data.CardCollectionManager;
import host.Host;
import net.minecraft.class_1657;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Cards, the binder, the card commands and data generation; no licence file, so the check refuses. */
class CardsTest {
    @BeforeAll
    static void start() throws Exception {
        // Passing null deletes config/trading_card and generated, recreates the players directory
        // and writes no trade config.
        Console.clean(null);
        Host.start("Steve");
        run("op Steve 2");
    }

    @Test
    void usingACardAddsItToTheCollectionShrinksTheStackAndSyncsTheClient() {
        // Two Charmander cards are given and one is used: the unlock message appears, and the one
        // card left sits in slot 1 with the hand empty.
        assertEquals("[to Ash] Card unlocked: Charmander Card\nhand: 0 minecraft:air\noffhand: 0 minecraft:air\nslot 1: 1 trading_card:charmander_card",
                run("as Ash", "give trading_card:charmander_card 2", "use", "inventory"));
        // Selecting slot 1 and using the second card raises the collection to 2.
        assertTrue(run("select 1", "use", "inventory").startsWith("[to Ash] You now have 2x Charmander Card in your collection.\nhand: 0 minecraft:air"));
        // The cast picks the class_1657 overload of getCardCount over the UUID one; with null the
        // count is still 2.
        assertEquals(2, CardCollectionManager.getCardCount((class_1657) null, "charmander_card"));
        assertEquals(List.of("charmander_card"), CardCollectionManager.getOwnedCards(null).get("1"));
    }

    @Test
    void theBinderShowsProgressFiltersPagesAndACardThatCanBeWithdrawn() {
        run("as Bea", "give trading_card:squirtle_card", "use");
        // The key binding opens the binder, and the tick lets the screen appear before it is
        // dumped.
        String binder = run("key key.trading_card.open_card_binder", "tick", "screen");
        assertTrue(binder.startsWith("screen CardBinderScreen"), binder);
        // One card of 1025 is 0.0975%, which the screen rounds to 0.1%.
        assertTrue(binder.contains("text 156,29: 0.1% (1/1025 cards)") && binder.contains("Gen: All") && binder.contains("All Types")
                && binder.contains(": 1/103"), binder);
        // Picking a generation from the drop-down changes the indicator to 1/16.
        assertTrue(run("click 100 60", "click 100 100", "screen").contains(": 1/16"), "generation I");
        // The Water type filter gives 1/3, and the click at 245,205 moves it to 2/3.
        String water = run("click 250 60", "click 250 140", "screen");
        assertTrue(water.contains("Water") && water.contains(": 1/3"), water);
        assertTrue(run("click 245 205", "screen").contains(": 2/3"));
        // Owned cards come first: Squirtle opens on a second click.
        assertEquals("screen TradingCardScreen: Squirtle Card", run("click 175 205", "click 100 90", "click 100 90", "screen").lines().findFirst().orElse(""));
        // Withdrawing puts the card in Bea's hand, closes the screen, and leaves a count of 0 when
        // queried by Bea's UUID.
        assertEquals("[to Bea] §fSquirtle Card withdrawn from your collection.\nhand: 1 trading_card:squirtle_card\noffhand: 0 minecraft:air\nno screen",
                run("click 230 190", "inventory", "screen"));
        assertEquals(0, CardCollectionManager.getCardCount(Console.uuid("Bea"), "Squirtle_card"));
        // Using a card_binder item with key.use also opens the binder.
        assertTrue(run("as Binder", "give trading_card:card_binder", "key key.use", "tick", "screen").startsWith("screen CardBinderScreen"));
    }

    @Test
    void hidingLockedCardsFromThePopupsOuterPartHoldsWhenATypeIsPicked() {
        // Gen: All, then Toggle and "Hide Locked Cards" clicked past the panel's right edge.
        String hidden = run("as Hal", "give trading_card:squirtle_card", "use", "key key.trading_card.open_card_binder", "tick",
                "click 100 60", "click 100 80", "click 300 205", "click 400 165", "screen");
        // With locked cards hidden, only the one owned card remains, so a line ends in 1/1.
        assertTrue(hidden.contains("✔") && hidden.lines().anyMatch(line -> line.endsWith(": 1/1")), hidden);
        // Picking a type afterwards keeps the locked cards hidden, still 1/1.
        String water = run("click 250 60", "click 250 140", "screen");
        assertTrue(water.contains("Water") && water.lines().anyMatch(line -> line.endsWith(": 1/1")), water);
        // Filters back off for the other binder cases.
        run("click 300 205", "click 400 165", "click 250 60", "click 250 80", "esc");
    }

    @Test
    void unlockAllThenCountLiveAndRepairABrokenFile() throws Exception {
        // The first unlock adds all 1025 cards; the second finds nothing left to add.
        assertEquals("[to Steve] §aSuccessfully unlocked 1025 cards! Total cards in collection: 1025", run("as Steve", "/unlockallcards"));
        assertEquals("[to Steve] §eAll cards were already unlocked! Total cards in collection: 1025", run("/unlockallcards"));
        String live = run("/checkcardcounts");
        assertTrue(live.contains("Player owns: §a1025 cards") && live.contains("No discrepancy found!"), live);

        UUID broken = UUID.randomUUID();
        Path file = Console.DIR.resolve("players/" + broken + ".json");
        // The cards list holds bulbasaur in two spellings and ivysaur twice, and the file ends
        // with text after the closing brace.
        Files.writeString(file, "{\"cards\": [\"bulbasaur_card\", \"Bulbasaur_card\", \"ivysaur_card\", \"ivysaur_card\"],\n"
                + "\"cardCounts\": {\"bulbasaur_card\": 2, \"Bulbasaur_card\": 1, \"ivysaur_card\": 1}} }garbage");
        String fix = run("/cardfix " + broken);
        // Dropping the trailing text and the 2 duplicates leaves 2 unique cards, and bulbasaur's
        // count reads 2.
        assertTrue(fix.contains("Removed trailing garbage from JSON") && fix.contains("Removed 2 duplicate cards")
                && fix.contains("Final collection size: 2 unique cards"), fix);
        assertEquals(2, CardCollectionManager.getCardCount(broken, "bulbasaur_card"));
        // A copy of the file with a .backup suffix remains beside it.
        assertTrue(Files.exists(Path.of(file + ".backup")));
        assertTrue(run("/checkcardcounts " + broken).contains("Player owns: §a2 cards"));
        // An argument that doesn't parse as a UUID, and a UUID with no file, each give their own
        // error line.
        assertTrue(run("/cardfix not-a-uuid").endsWith("§cInvalid UUID format. Use: /cardfix <uuid>"));
        assertTrue(run("/checkcardcounts " + UUID.randomUUID()).contains("§cPlayer collection file not found"));
    }

    @Test
    void cardFixKeepsTheSpellingTheRegistryKnows() throws Exception {
        UUID cara = Console.uuid("Cara");
        Files.writeString(Console.DIR.resolve("players/" + cara + ".json"),
                "{\"cards\": [\"pikachu_card\", \"Pikachu_card\"], \"cardCounts\": {\"pikachu_card\": 2, \"Pikachu_card\": 1}}");
        // Of pikachu_card and Pikachu_card, the lowercase entry is the one reported removed, and
        // the count of 2 stays under Pikachu_card.
        assertTrue(run("as Steve", "/cardfix " + cara).endsWith("§eDuplicates removed:\n[to Steve] §7- pikachu_card"));
        assertEquals(2, CardCollectionManager.getCardCount(cara, "Pikachu_card"));
    }

    @Test
    void fileCountsTakeCapitalisedCardsAsRegistered() throws Exception {
        UUID saved = UUID.randomUUID();
        // Capitalised names in a saved file are counted as owned, 2 cards, and are not reported as
        // missing from the registry.
        Files.writeString(Console.DIR.resolve("players/" + saved + ".json"), "{\"cards\": [\"Pikachu_card\", \"Squirtle_card\"], \"cardCounts\": {}}");
        String counts = run("as Steve", "/checkcardcounts " + saved);
        assertTrue(counts.contains("Player owns: §a2 cards") && !counts.contains("aren't in registry"), counts);
    }

    @Test
    void theLicenceRefusesSoAJoiningPlayerGetsNoCollection() {
        // The payloads sent before and after Late joins contain no collection payload, because the
        // licence check refuses.
        String join = run("payloads", "as Late", "payloads");
        assertFalse(join.contains("CardCollectionPayload"), join);
    }

    @Test
    void dataGenerationWritesAnItemModelForEachCard() {
        // Data generation writes 1025 files, one item model per card, each with a generated parent
        // and the card's own texture layer.
        assertEquals("datagen: 1025 files in generated", run("datagen"));
        String model = Console.read(Path.of("generated/assets/trading_card/models/item/squirtle_card.json"));
        assertTrue(model.contains("\"parent\": \"minecraft:item/generated\"") && model.contains("\"layer0\": \"trading_card:item/squirtle_card\""), model);
    }
}
