/*
 * Holds a mutable turn start time and two flags, defaulting to now/false.
 */
package harsh.cobbletournaments.champion

import java.time.Instant

data class ChampTurnTimerState(
    var turnStart: Instant = Instant.now(),
    var warningSent: Boolean = false,
    var wasMustChoose: Boolean = false
)
