/*
 * Keeps each player's tournament wins in one JSON file per UUID, stored under the config folder in
 * CobbleTournaments/stats. recordWin reads the existing record or starts a new one, updates it and
 * writes it back; getStats only reads. Both catch every exception and log it as a warning, so a
 * stats failure never reaches the caller.
 */
package harsh.cobbletournaments.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.UUID;

import net.fabricmc.loader.api.FabricLoader;

import org.slf4j.LoggerFactory;

public class TournamentStatsManager {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final DateTimeFormatter DATE_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    private static Path statsDir() {
        return FabricLoader.getInstance().getConfigDir().resolve("CobbleTournaments").resolve("stats");
    }

    public static void recordWin(UUID playerId, String playerName, String format) {
        try {
            Path dir = statsDir();
            // Creating the folder before the first write lets the first win on a fresh install be
            // saved.
            Files.createDirectories(dir);
            Path file = dir.resolve(playerId + ".json");
            TournamentStats stats;
            // A player with no file yet gets a fresh record, so their first win creates the file.
            if (Files.exists(file)) {
                stats = GSON.fromJson(Files.readString(file), TournamentStats.class);
            } else {
                stats = new TournamentStats();
            }
            stats.setPlayerName(playerName);
            // The stored name is refreshed on every win. The timestamp uses a fixed GMT+1 zone,
            // not the config's scheduleTimezone, and is cut to the minute by DATE_FORMAT.
            stats.addWin(ZonedDateTime.now(ZoneId.of("GMT+1")).format(DATE_FORMAT), format);
            Files.writeString(file, GSON.toJson(stats));
        } catch (Exception e) {
            LoggerFactory.getLogger("CobbleTournaments").warn("[TournamentStats] Failed to save stats for {}: {}", playerId, e.getMessage());
        }
    }

    public static TournamentStats getStats(UUID playerId) {
        try {
            Path file = statsDir().resolve(playerId + ".json");
            if (Files.exists(file)) {
                return GSON.fromJson(Files.readString(file), TournamentStats.class);
            }
        } catch (Exception e) {
            LoggerFactory.getLogger("CobbleTournaments").warn("[TournamentStats] Failed to load stats for {}: {}", playerId, e.getMessage());
        }
        // This is the result when the file does not exist or reading it throws, so a player with
        // no wins gets an empty record rather than an error.
        return new TournamentStats();
    }
}
