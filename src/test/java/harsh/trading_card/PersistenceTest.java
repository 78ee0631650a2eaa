/*
 * Runs two separate console processes in sequence on one config, with a 0% success chance and one
 * trade a day. The first run fails a trade and must leave both the collection file and the day's
 * count on disk. The second run reads both back: the one used card still counts as owned, and a
 * new trade is refused by the limit.
 */
package harsh.trading_card;

import static harsh.trading_card.Console.CARD_SLOT;
import static harsh.trading_card.Console.CONFIRM;
import static harsh.trading_card.Console.HOTBAR_0;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import host.HostProcess;

import org.junit.jupiter.api.Test;

/** Two runs of the console, one after the other; a trade a day, that always fails. */
class PersistenceTest {
    @Test
    void theCollectionAndTheDailyLimitSurviveARestart() throws Exception {
        // A 0% chance makes every roll fail, and a limit of 1 makes the second run's trade the
        // refused one.
        Console.clean("{\"successChancePercent\": 0, \"dailyTradeLimit\": 1}");
        String first = HostProcess.run("op Steve 2", "give trading_card:bulbasaur_card", "use", "give trading_card:ivysaur_card", "/cardtrade",
                HOTBAR_0, CARD_SLOT, "tick", "payloads", CONFIRM);
        assertTrue(first.contains("TradeInResultPacket[success=false, message=Trade-up failed.]"), first);
        assertTrue(Files.exists(Console.DIR.resolve("players/" + Console.uuid("Steve") + ".json")));
        assertTrue(Console.read(Console.DIR.resolve("daily_trade_limits.json")).contains("\"tradesUsedToday\": 1"));
        // This second process starts from whatever the first one saved.
        String second = HostProcess.run("op Steve 2", "/checkcardcounts", "give trading_card:venusaur_card", "/cardtrade", HOTBAR_0, CARD_SLOT,
                "tick", CONFIRM);
        assertTrue(second.contains("[to Steve] §fPlayer owns: §a1 cards"), second);
        assertTrue(second.contains("[to Steve] §cYou have reached your daily trade limit!"), second);
    }
}
