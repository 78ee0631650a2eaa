package harsh.pbg_gym;

import static harsh.pbg_gym.Console.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ChatColorTest {
    /** With no gyms known, a chat line asks the server for them, once until gym data comes in. */
    @Test
    void chatWithNoGymsKnownAsksAgainOnlyAfterGymDataCameIn() throws Exception {
        Console.start(new String[0], "Steve");
        String chat = run("op Steve 2", "payloads", "chat hello", "chat again", "/gym reload", "chat once more");
        assertEquals(2, chat.lines().filter(line -> line.equals("[payload from Steve] GymDataRequestPayload[requestType=chat_colors]")).count(), chat);
        assertTrue(chat.contains("[to Steve] <Steve> hello") && chat.contains("[to Steve] <Steve> once more"), chat);
    }
}
