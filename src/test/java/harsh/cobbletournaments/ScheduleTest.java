package harsh.cobbletournaments;

import static harsh.cobbletournaments.Console.run;
import static harsh.cobbletournaments.Console.tickUntil;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;

import host.Host;

import org.junit.jupiter.api.Test;

/**
 * A schedule entry for the coming minute (host clock, in UTC) starts a randoms tournament as that minute begins; one for
 * the current minute (in the default zone, GMT+1) starts it though no check falls on second 0, as on a lagging server.
 */
class ScheduleTest {
    @Test
    void anEntryOfTheComingMinuteStartsATournament() throws Exception {
        if (ZonedDateTime.now(ZoneOffset.UTC).getSecond() >= 55) {
            Thread.sleep(6000);
        }
        ZonedDateTime next = ZonedDateTime.now(ZoneOffset.UTC).plusMinutes(1);
        Console.clean("{\"scheduleTimezone\": \"UTC\", \"schedule\": [{\"day\": \"" + next.getDayOfWeek() + "\", \"time\": \""
                + String.format("%02d:%02d", next.getHour(), next.getMinute()) + "\", \"type\": \"RANDOMS\", \"gen\": \"gen1\"}]}");
        Host.start("Steve");
        String before = run("op Steve 2", "/signup");
        assertTrue(before.startsWith("[to Steve] No tournament is active right now. The next one is Randoms, starting in 0 minutes!"), before);
        String started = tickUntil("The Randoms Tournament starts in 10 minutes!", 70);
        assertTrue(run("/signup").contains("[to Steve] Steve has signed up for the tournament!"), started);

        run("/tournament stop");
        while (ZonedDateTime.now(ZoneOffset.UTC).getSecond() == 0 || ZonedDateTime.now(ZoneOffset.UTC).getSecond() >= 55) {
            Thread.sleep(100);
        }
        // In the default zone, GMT+1, so that the entry's minute is not the one the first start was kept under.
        ZonedDateTime now = ZonedDateTime.now(ZoneId.of("GMT+1"));
        Files.writeString(Console.DIR.resolve("tournament.json"), "{\"schedule\": [{\"day\": \"" + now.getDayOfWeek() + "\", \"time\": \""
                + String.format("%02d:%02d", now.getHour(), now.getMinute()) + "\", \"type\": \"RANDOMS\", \"gen\": \"gen1\"}]}");
        tickUntil("The Randoms Tournament starts in 10 minutes!", 5);
        String again = run("/tournament stop", "tick 100");
        assertFalse(again.contains("starts in 10 minutes"), "one start in the minute, though it is stopped: " + again);
    }
}
