package harsh.cobbletournaments;

import static harsh.cobbletournaments.Console.run;
import static harsh.cobbletournaments.Console.tickUntil;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;

import host.Host;

import org.junit.jupiter.api.Test;

/** A schedule entry for the coming minute (host clock, in UTC) starts a randoms tournament as that minute begins. */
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
    }
}
