/*
 * Holds the tournament status that the HUD banner and the side panel read on each frame and tick.
 * Every field is static and volatile, so a write made on one thread is visible to the render
 * thread. reset restores the idle defaults, and the state value "none" hides both displays.
 */
package harsh.cobbletournaments.client;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public final class TournamentHudState {

    public static volatile String state = "none";

    public static volatile String tournamentName = "";

    public static volatile int round = 0;

    public static volatile int remainingPlayers = 0;

    public static volatile int totalPlayers = 0;

    public static volatile int secondsRemaining = 0;

    public static volatile String opponentName = "";

    /**
     * Wall-clock milliseconds compared against System.currentTimeMillis; 0 turns off the
     * five-second expiry of final states.
     */
    public static volatile long stateSetAt = 0L;

    public static volatile List<String> myTeamSpecies = List.of();

    public static void reset() {
        state = "none";
        tournamentName = "";
        round = 0;
        remainingPlayers = 0;
        totalPlayers = 0;
        secondsRemaining = 0;
        opponentName = "";
        stateSetAt = 0L;
        myTeamSpecies = List.of();
    }

    private TournamentHudState() {}
}
