package harsh.cobbletournaments.tournament;

/**
 * Represents the current status of a match.
 */
public enum MatchStatus {
    PENDING,
    IN_PROGRESS,
    COMPLETED,
    /**
     * setWinner sets COMPLETED, never FORFEITED; only setStatus reaches this.
     */
    FORFEITED
}
