/*
 * Checks that dollar balances stored in per-player JSON files move into the economy service when
 * the server starts. A flag file records the move, so firing the start event again does not add
 * the money a second time.
 */
package harsh.shopmod;

import static harsh.shopmod.Console.balance;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import host.Host;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;

import org.junit.jupiter.api.Test;

class MigrationTest {
    @Test
    void playerDataBalancesMoveIntoTheEconomyOnceWhenTheServerStarts() throws Exception {
        UUID steve = UUID.nameUUIDFromBytes("OfflinePlayer:Steve".getBytes(StandardCharsets.UTF_8));
        // The file is named by Steve's offline UUID and holds 500.
        Console.config("data/players/" + steve + ".json", "{\"currency\": 500}");
        Path flag = Console.CONFIG.resolve("impactor_migration_complete.flag");
        Host.start("Steve");
        assertEquals(500, balance("Steve", "impactor:dollars"));
        assertTrue(Files.readString(flag).startsWith("Migration completed at: "));

        // With the flag present, a second start leaves the balance at 500, not 1000.
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(Host.server());
        assertEquals(500, balance("Steve", "impactor:dollars"));
        // Without the flag, an account that already holds money counts as migrated.
        Files.delete(flag);
        // Even without the flag the balance stays 500, and the flag file is written again.
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(Host.server());
        assertEquals(500, balance("Steve", "impactor:dollars"));
        assertTrue(Files.exists(flag));
    }
}
