package harsh.cobbletournaments.tournament;

/**
 * Represents the various states of the tournament lifecycle.
 */
public enum TournamentState {
    /**
     * The join handler replays broadcasts only during SIGNUP and COUNTDOWN.
     */
    SIGNUP,
    COUNTDOWN,
    LOBBY,
    MATCHING,
    BATTLING,
    BETWEEN_ROUNDS,
    FINISHED
}
