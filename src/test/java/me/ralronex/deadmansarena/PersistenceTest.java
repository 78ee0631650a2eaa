package me.ralronex.deadmansarena;

import static me.ralronex.deadmansarena.Console.IN_ARENA;
import static me.ralronex.deadmansarena.Console.NEAR_BOSS;
import static me.ralronex.deadmansarena.Console.run;
import static me.ralronex.deadmansarena.Console.uuid;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import host.Host;
import host.HostProcess;
import me.ralronex.deadmansarena.managers.LootManager;

import org.junit.jupiter.api.Test;

/** A console run in a process of its own, then a host started again in this one on the files it left. */
class PersistenceTest {
    @Test
    void arenaConfigLootAndCompletionsSurviveARestart() throws Exception {
        Console.setUp();
        // Loot for wave 1 only, so that the loot screen keeps one row and its buttons stay where they are.
        Files.writeString(Console.DIR.resolve("loot_tables.json"), "{\"wave_configs\": {\"1\": {\"min_items\": 1, \"max_items\": 1, "
                + "\"loot_entries\": [{\"item_id\": \"minecraft:gold_ingot\", \"min_count\": 2, \"max_count\": 2, \"display_name\": \"Gold Ingot\", \"rarity\": \"COMMON\"}]}}}");
        String arenaJson = Files.readString(Console.DIR.resolve("arena.json"));
        // A full inventory, ten waves won (the loot goes to the collection box), then wave 1 of a new run.
        List<String> lines = new ArrayList<>(Collections.nCopies(36, "give minecraft:stone 64"));
        lines.addAll(List.of("givepokemon Pikachu", IN_ARENA, "tick", "tick 200"));
        for (int wave = 1; wave <= 10; wave++) {
            lines.addAll(List.of(NEAR_BOSS, "tick", "faint", "click 223 150", "tick 200"));
        }
        lines.addAll(List.of("move 5 60 30", "tick", IN_ARENA, "tick", "tick 200", NEAR_BOSS, "tick", "faint"));
        String first = HostProcess.run(lines.toArray(String[]::new));
        assertTrue(first.contains("[to Steve] ⧻ ⧤ Some items were moved to the collection box."), first);

        Host.start("Steve");
        assertEquals(arenaJson, Files.readString(Console.DIR.resolve("arena.json")));
        assertEquals("Steve - 1", run("placeholder %arena:top_1%"));
        LootManager loot = NovaRaids.INSTANCE.getLootManager();
        assertEquals(2, loot.getStoredLootCount(uuid("Steve")));
        assertEquals(1, loot.getPlayerLoot(uuid("Steve")).getItems().size());
        assertEquals(2, loot.getPlayerLoot(uuid("Steve")).getItems().get(0).getItemStack().method_7947());
    }
}
