/*
 * Checks the arena top-rank placeholders against an arena_completions.nbt written before the host
 * starts, so the completion data loads it. Ranks are ordered by completion count, highest first.
 * Each rank resolves to a player name, which falls back to a short form of the UUID for someone
 * the server has never seen.
 */
package me.ralronex.deadmansarena;

import static me.ralronex.deadmansarena.Console.run;
import static me.ralronex.deadmansarena.Console.uuid;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.UUID;

import host.Host;
import net.minecraft.class_2487;
import net.minecraft.class_2507;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Completions on file: Steve 3 (online), a player who never joined 2, Alex 1 (joined, then left). */
class PlaceholdersTest {
    /**
     * This UUID never joins, so its rank shows the UUID's first eight characters, 123e4567, in
     * place of a name.
     */
    static final UUID STRANGER = UUID.fromString("123e4567-e89b-12d3-a456-426614174000");

    @BeforeAll
    static void start() throws Exception {
        Console.setUp();
        // Player UUIDs come from Console.uuid, which derives them from "OfflinePlayer:" plus the
        // name, as the host does for its players.
        class_2487 completions = new class_2487();
        completions.method_10569(uuid("Steve").toString(), 3);
        completions.method_10569(STRANGER.toString(), 2);
        completions.method_10569(uuid("Alex").toString(), 1);
        class_2487 root = new class_2487();
        root.method_10566("completions", completions);
        class_2507.method_10630(root, Console.DIR.resolve("arena_completions.nbt"));
        Host.start("Steve", "Alex");
        // Alex leaves, which checks that a player who has joined once keeps a name after going
        // offline.
        run("as Alex", "leave");
    }

    @Test
    void topRanksComeFromTheCompletions() {
        // Counts 3, 2 and 1 give ranks 1 to 3 in that order; rank 4 has no entry and reads N/A.
        assertEquals("Steve - 3 | 123e4567 - 2 | Alex - 1 | N/A",
                run("placeholder %arena:top_1% | %arena:top_2% | %arena:top_3% | %arena:top_4%"));
        // A missing rank gives N/A for its name and 0 for its count.
        assertEquals("Steve 3 | 123e4567 2 | Alex 1 | N/A 0", run("placeholder %arena:top_1_name% %arena:top_1_count% | "
                + "%arena:top_2_name% %arena:top_2_count% | %arena:top_3_name% %arena:top_3_count% | %arena:top_5_name% %arena:top_5_count%"));
    }
}
