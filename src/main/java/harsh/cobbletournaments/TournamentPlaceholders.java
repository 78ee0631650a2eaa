/*
 * Registers thirty leaderboard placeholders, three per rank from one to ten: name with wins, name
 * alone, and wins alone. Each lookup rebuilds the ranking by reading every JSON stats file in the
 * config stats folder, taking each player's total wins and sorting them in descending order.
 * Values therefore follow the files on disk at request time, at the cost of a directory scan per
 * placeholder.
 */
package harsh.cobbletournaments;

import com.google.gson.Gson;

import eu.pb4.placeholders.api.PlaceholderResult;
import eu.pb4.placeholders.api.Placeholders;

import harsh.cobbletournaments.data.TournamentStats;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2561;
import net.minecraft.class_2960;

/**
 * Registers Placeholder API placeholders for tournament leaderboards.
 */
public class TournamentPlaceholders {

    private static final Gson GSON = new Gson();

    public static void register() {
        // Register top 1-10 placeholders
        for (int i = 1; i <= 10; i++) {
            // A per-iteration final copy lets each lambda keep its own rank; the changing loop
            // variable itself cannot be captured.
            final int rank = i;

            // %tournament:top_N% -> "Name - Wins"
            Placeholders.register(
                    class_2960.method_60655("tournament", "top_" + rank),
                    (ctx, arg) -> {
                        // The top ten is fetched regardless of rank; with three players, top_5
                        // finds size 3 < 5 and shows N/A.
                        List<Map.Entry<String, Integer>> top = getTopWins(10);
                        if (top.size() < rank) {
                            return PlaceholderResult.value(class_2561.method_43470("N/A"));
                        }
                        // Ranks are one-based, so rank 1 reads index 0.
                        Map.Entry<String, Integer> entry = top.get(rank - 1);
                        return PlaceholderResult.value(class_2561.method_43470(entry.getKey() + " - " + entry.getValue()));
                    });

            // %tournament:top_N_name% -> "Name"
            Placeholders.register(
                    class_2960.method_60655("tournament", "top_" + rank + "_name"),
                    (ctx, arg) -> {
                        List<Map.Entry<String, Integer>> top = getTopWins(10);
                        if (top.size() < rank) {
                            return PlaceholderResult.value(class_2561.method_43470("N/A"));
                        }
                        return PlaceholderResult.value(class_2561.method_43470(top.get(rank - 1).getKey()));
                    });

            // %tournament:top_N_wins% -> "Wins"
            Placeholders.register(
                    class_2960.method_60655("tournament", "top_" + rank + "_wins"),
                    (ctx, arg) -> {
                        List<Map.Entry<String, Integer>> top = getTopWins(10);
                        if (top.size() < rank) {
                            // Missing ranks show 0 here instead of N/A, so the value stays
                            // numeric.
                            return PlaceholderResult.value(class_2561.method_43470("0"));
                        }
                        return PlaceholderResult.value(class_2561.method_43470(String.valueOf(top.get(rank - 1).getValue())));
                    });
        }

        Cobbletournaments.LOGGER
                .info("[CobbleTournaments] Registered Placeholder API placeholders (tournament:top_1-10, _name, _wins)");
    }

    /**
     * Reads all player stats files and returns top N by wins.
     */
    private static List<Map.Entry<String, Integer>> getTopWins(int limit) {
        // Stats live under the config directory in CobbleTournaments/stats.
        Path statsDir = FabricLoader.getInstance()
                .getConfigDir()
                .resolve("CobbleTournaments")
                .resolve("stats");

        // A missing folder yields an empty list, making every placeholder fall back to its
        // default.
        if (!Files.exists(statsDir)) {
            return Collections.emptyList();
        }

        // Keyed by player name, so when two files share a name the file read later supplies the
        // wins; insertion order also fixes the order of ties.
        Map<String, Integer> totals = new LinkedHashMap<>();

        try (Stream<Path> files = Files.list(statsDir)) {
            files.filter(p -> p.toString().endsWith(".json"))
                    .forEach(file -> {
                        // An unreadable or malformed file, or one without a player name, is
                        // skipped without stopping the others.
                        try {
                            String content = Files.readString(file);
                            TournamentStats stats = GSON.fromJson(content, TournamentStats.class);
                            if (stats != null && stats.getPlayerName() != null) {
                                totals.put(stats.getPlayerName(), stats.getTotalWins());
                            }
                        } catch (Exception e) {
                            // Skip corrupted files
                        }
                    });
        } catch (Exception e) {
            // Use whatever was collected before the error
        }

        // The stable descending sort keeps ties in read order: wins A=5, B=9, C=5 give B, A, C.
        return totals.entrySet().stream()
                .sorted(Map.Entry.<String, Integer>comparingByValue().reversed())
                .limit(limit)
                .collect(Collectors.toList());
    }
}
