package org.selnonix.gts;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.selnonix.gts.Console.PURCHASE;
import static org.selnonix.gts.Console.selling;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Two runs of the console, one after the other; listings last no time, so each expires at the next tick. */
class PersistenceTest {
    static String console(String... lines) throws Exception {
        Process process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-Dhttps.proxyHost=127.0.0.1",
                "-Dhttps.proxyPort=1", "-cp", System.getProperty("java.class.path"), "host.HostConsole", "Steve").redirectErrorStream(true).start();
        try (OutputStream in = process.getOutputStream()) {
            in.write(String.join("\n", lines).getBytes(StandardCharsets.UTF_8));
        }
        String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        process.waitFor();
        return out;
    }

    @Test
    void listingsExpiredListingsAndSalesSurviveAServerStop() throws Exception {
        Console.clean("\"listingDurationHours\": 0");
        List<String> first = new ArrayList<>(List.of("as Alex", "give minecraft:emerald 3"));
        first.addAll(List.of(selling(0, 20)));
        first.addAll(List.of("tick", "pokemon Pikachu gender=male", "pokemon Eevee gender=female", "give minecraft:diamond 5"));
        first.addAll(List.of(selling(0, 200)));
        first.addAll(List.of(selling(1, 150)));
        first.addAll(List.of("as Steve", "deposit 1000", "/gts items", PURCHASE));
        String sold = console(first.toArray(String[]::new));
        assertTrue(sold.contains("[to Steve] You bought Diamond from Alex."), sold);
        String second = console("as Misty", "deposit 200", "/gts pokemon", PURCHASE, "party", "as Alex", "/gts expired", "click 135 41",
                "as Steve", "/gts history", "click 135 41", "screen");
        assertTrue(second.contains("[to Misty] You bought cobblemon.species.pikachu.name from Alex.") && second.contains("party 0: Pikachu male lv1"), second);
        assertTrue(second.contains("[to Alex] Emerald was returned to you."), second);
        assertTrue(second.contains("tooltip 135,41: Diamond | Seller: Alex | Buyer: Steve | Price: $150"), second);
    }
}
