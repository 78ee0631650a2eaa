package harsh.cobbletournaments.tournament;

import harsh.cobbletournaments.command.TournamentCommand;
import harsh.cobbletournaments.data.TournamentConfig;
import harsh.cobbletournaments.data.TournamentScheduleEntry;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.TextStyle;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import net.minecraft.server.MinecraftServer;

/**
 * Ticks every 20 server ticks (1 second) and checks whether the
 * current day+time matches a scheduled entry.
 */
public class TournamentScheduleManager {

    private static int tickCounter = 0;
    private static final Set<String> firedThisMinute = new HashSet<>();

    public static void tick(MinecraftServer server, TournamentConfig config) {
        if (++tickCounter < 20) return;
        tickCounter = 0;

        if (config.getSchedule().isEmpty()) return;

        ZoneId zone;
        try {
            zone = ZoneId.of(config.getScheduleTimezone());
        } catch (Exception e) {
            // ZoneId.of throws on an invalid id, so an unparseable configured zone falls back to
            // GMT+1.
            zone = ZoneId.of("GMT+1");
        }

        // A start fires on the first once-per-second check that lands in the scheduled minute.
        LocalDateTime now = LocalDateTime.now(zone);

        // Entries must use uppercase English day names and zero-padded HH:mm, e.g. "MONDAY" and
        // "09:05".
        String currentDay  = now.getDayOfWeek()
                                .getDisplayName(TextStyle.FULL, Locale.ENGLISH)
                                .toUpperCase();
        String currentTime = String.format("%02d:%02d", now.getHour(), now.getMinute());
        String fireKey     = currentDay + "_" + currentTime;

        // Drop dedup keys that are not from the current day and hour
        firedThisMinute.removeIf(k -> !k.startsWith(currentDay + "_" + currentTime.substring(0, 2)));

        // At MONDAY 14:30 the kept prefix is "MONDAY_14"; this key stops a second check within the
        // same minute from firing again.
        if (firedThisMinute.contains(fireKey)) return;

        for (TournamentScheduleEntry entry : config.getSchedule()) {
            if (entry.getDay().equals(currentDay) && entry.getTime().equals(currentTime)) {
                firedThisMinute.add(fireKey);
                TournamentCommand.startScheduled(server, entry);
                // Only the first matching entry starts per minute.
                break;
            }
        }
    }
}
