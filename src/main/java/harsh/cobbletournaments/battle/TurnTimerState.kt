package harsh.cobbletournaments.battle

import java.time.Instant

// ─────────────────────────────────────────────────────────────────────────────
// Turn Timer
// ─────────────────────────────────────────────────────────────────────────────

/**
 * Tracks turn timer state.
 */
data class TurnTimerState(
    var turnStart: Instant = Instant.now(),
    var warningSent: Boolean = false,
    var wasMustChoose: Boolean = false
)
