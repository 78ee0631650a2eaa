/*
 * Checks loot rolling against a custom loot_tables.json written before the host starts, so the
 * loot manager loads it. Rarity weights decide which entry fills each slot. Entries whose item
 * cannot be created, and waves with no table, give an empty roll instead of failing.
 */
package me.ralronex.deadmansarena;

import static me.ralronex.deadmansarena.Console.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import host.Host;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Wave 5 rolls three of gold (2) or diamond (1, a rare with weight 0); wave 6 has only an item no mod adds, wave 8 an id that is no id. */
class LootTest {
    @BeforeAll
    static void start() throws Exception {
        Console.setUp();
        // With the rare weight set to 0 the diamond is never chosen, so every one of wave 5's
        // three slots is gold.
        Files.writeString(Console.DIR.resolve("loot_tables.json"), """
                {"rarity_weights": {"rare": 0}, "wave_configs": {
                  "5": {"min_items": 3, "max_items": 3, "loot_entries": [
                    {"item_id": "minecraft:gold_ingot", "min_count": 2, "max_count": 2, "display_name": "Gold Ingot", "rarity": "COMMON"},
                    {"item_id": "minecraft:diamond", "min_count": 1, "max_count": 1, "display_name": "Diamond", "rarity": "RARE"}]},
                  "6": {"min_items": 2, "max_items": 2, "loot_entries": [
                    {"item_id": "genesisforms:key_stone", "min_count": 1, "max_count": 1, "display_name": "Key Stone", "rarity": "COMMON"}]},
                  "8": {"min_items": 1, "max_items": 1, "loot_entries": [
                    {"item_id": "Key Stone", "min_count": 1, "max_count": 1, "display_name": "Key Stone", "rarity": "COMMON"}]}}}
                """);
        Host.start("Steve", "Alex");
    }

    @Test
    void testlootOpensTheLootScreenWithRolledWaveFiveLoot() {
        // Operator level 2 is enough for /testloot, which rolls wave 5's table and opens the loot
        // screen.
        assertEquals("[to Steve] Sent test loot UI with 3 items", run("op Steve 2", "/testloot"));
        String screen = run("screen");
        assertTrue(screen.startsWith("screen LootChoiceScreen: Loot Choice\n"), screen);
        assertTrue(screen.contains("text 165,73: Wave 5 Complete!"), screen);
        // Three rows at y 88, each gold ingot with its fixed count of 2.
        assertEquals(3, screen.lines().filter(line -> line.matches("item \\d+,88: Gold Ingot x2")).count(), screen);
        // The two buttons come last, so they are the end of the screen dump.
        assertTrue(screen.endsWith("widget 106,148 100x20: Collect Loot\nwidget 221,148 100x20: Continue"), screen);
    }

    @Test
    void itNeedsLevelTwo() {
        // Alex has no operator level, so the command is hidden; the console then goes back to
        // Steve.
        assertEquals("[to Alex] Unknown command", run("as Alex", "/testloot", "as Steve"));
    }

    @Test
    void itemsNoModAddsAndWavesWithoutATableRollNothing() {
        // Wave 6 asks for two items, yet the roll is empty because its only entry names an item
        // that nothing registers.
        assertTrue(NovaRaids.INSTANCE.getLootManager().generateLootForWave(6).isEmpty());
        assertTrue(NovaRaids.INSTANCE.getLootManager().generateLootForWave(8).isEmpty());
        // Wave 7 has no entry in the table at all.
        assertTrue(NovaRaids.INSTANCE.getLootManager().generateLootForWave(7).isEmpty());
    }
}
