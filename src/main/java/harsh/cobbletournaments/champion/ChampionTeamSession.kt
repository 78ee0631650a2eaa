/*
 * Mutable state for one champion-versus-challenger session: the identities and format are fixed,
 * while the expiry, each side's team selection (null until chosen), the start time and the round
 * win counters are updated in place.
 */
package harsh.cobbletournaments.champion

import com.cobblemon.mod.common.battles.BattleFormat
import java.util.UUID

internal data class ChampionTeamSession(
    val sessionId:           UUID,
    val championUUID:        UUID,
    val challengerUUID:      UUID,
    val format:              BattleFormat,
    var expiryMs:            Long,
    var championSelection:   List<UUID>?   = null,
    var challengerSelection: List<UUID>?   = null,
    var battleStartsAt:      Long?         = null,
    var round:               Int           = 1,
    var championRoundWins:   Int           = 0,
    var challengerRoundWins: Int           = 0
)
