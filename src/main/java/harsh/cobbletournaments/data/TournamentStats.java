package harsh.cobbletournaments.data;

import java.util.ArrayList;
import java.util.List;

/**
 * One player's tournament record, as stored in stats/<uuid>.json: the name last seen, the total of
 * wins and each win with its time and format.
 */
public class TournamentStats {
    private String playerName;
    private int totalWins;
    private List<Win> wins = new ArrayList<>();

    public String getPlayerName() { return playerName; }
    public void setPlayerName(String playerName) { this.playerName = playerName; }
    public int getTotalWins() { return totalWins; }

    public void addWin(String dateTime, String format) {
        wins.add(new Win(dateTime, format));
        totalWins++;
    }

    public static class Win {
        private final String dateTime;
        private final String format;

        public Win(String dateTime, String format) {
            this.dateTime = dateTime;
            this.format = format;
        }
    }
}
