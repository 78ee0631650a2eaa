package harsh.cobbletournaments.tournament;

import java.util.UUID;

/**
 * Represents a single match between two players (or a bye).
 */
public class Match {

    private final UUID player1;
    private final UUID player2; // null = bye
    private UUID winner;
    private MatchStatus status;
    private final int roundNumber;

    /**
     * player1 must be non-null: hasPlayer and getOpponent call equals on it.
     */
    public Match(UUID player1, UUID player2, int roundNumber) {
        this.player1 = player1;
        this.player2 = player2;
        this.roundNumber = roundNumber;
        this.status = MatchStatus.PENDING;
    }

    /** Creates a single-player match; if isBye, player1 advances automatically. */
    public Match(UUID player, int roundNumber, boolean isBye) {
        this.player1 = player;
        this.player2 = null;
        this.roundNumber = roundNumber;
        // Without isBye the match stays PENDING with no opponent, yet isBye() still returns true
        // because player2 is null.
        if (isBye) {
            this.winner = player;
            this.status = MatchStatus.COMPLETED;
        } else {
            this.status = MatchStatus.PENDING;
        }
    }

    public UUID getPlayer1() {
        return player1;
    }

    public UUID getPlayer2() {
        return player2;
    }

    public UUID getWinner() {
        return winner;
    }

    public MatchStatus getStatus() {
        return status;
    }

    public int getRoundNumber() {
        return roundNumber;
    }

    public boolean isBye() {
        return player2 == null;
    }

    /**
     * Always marks COMPLETED, even if winner is null or not in this match.
     */
    public void setWinner(UUID winner) {
        this.winner = winner;
        this.status = MatchStatus.COMPLETED;
    }

    public void setStatus(MatchStatus status) {
        this.status = status;
    }

    /**
     * Checks if the given player is in this match.
     */
    public boolean hasPlayer(UUID playerId) {
        return player1.equals(playerId) || (player2 != null && player2.equals(playerId));
    }

    /**
     * Returns the opponent of the given player in this match, or null if bye.
     */
    public UUID getOpponent(UUID playerId) {
        // Returns null both for a bye and for a player not in this match.
        if (player1.equals(playerId)) return player2;
        if (player2 != null && player2.equals(playerId)) return player1;
        return null;
    }
}
