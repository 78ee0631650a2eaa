/*
 * Checks that the arena's admin commands are gated twice: first by permission, then by a licence
 * check that fails on this machine. Console.setUp clears config/deadmansarena, so no licence file
 * exists until the last test writes one.
 */
package me.ralronex.deadmansarena;

import static me.ralronex.deadmansarena.Console.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.file.Files;

import me.ralronex.deadmansarena.license.LicenseValidator;
import host.Host;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The admin commands stay behind the licence: this machine has none. */
class AdminCommandsTest {
    @BeforeAll
    static void start() throws Exception {
        Console.setUp();
        Host.start("Steve", "Alex");
    }

    @Test
    void withoutALicenceTheAdminCommandsAnswerWithTheLicenceError() {
        // Operator level 4 is enough to reach the command, so the licence error is the only reply.
        run("op Steve 4");
        assertEquals("[to Steve] §cInvalid license!", run("/deadmansarena status"));
        assertEquals("[to Steve] §cInvalid license!", run("/deadmansarena region setarena"));
        assertEquals("[to Steve] §cInvalid license!", run("/arena collect"));
    }

    @Test
    void theyNeedLevelFourOrTheAdminNode() {
        // At level 3 without the node, the command is hidden altogether.
        run("as Alex", "op Alex 3");
        assertEquals("[to Alex] Unknown command", run("/deadmansarena status"));
        // The admin node alone, with no level 4, is enough to reach the licence check.
        run("perm Alex deadmansarena.admin");
        assertEquals("[to Alex] §cInvalid license!", run("/deadmansarena status", "as Steve"));
    }

    @Test
    void aLicenceFileWithAnotherKeyIsRefused() throws Exception {
        // A well-formed 32-character key that is still not accepted.
        Files.writeString(Console.DIR.resolve("deadmansarena.license"), "0123456789ABCDEF0123456789ABCDEF");
        // Validation reads the file and rejects it, and the licensed state stays false afterwards.
        assertFalse(LicenseValidator.validateLicense());
        assertFalse(LicenseValidator.isLicensed());
    }
}
