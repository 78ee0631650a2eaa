package harsh.cobbletournaments.battle

import com.cobblemon.mod.common.pokemon.Pokemon
import java.util.UUID

/**
 * Holds the finalized team of each player for randomized formats.
 *
 * Usage:
 *   RandomsTeamGui.storeTeam(playerId, team)
 */
object RandomsTeamGui {

    // Store the finalized team for each player
    private val playerTeams = mutableMapOf<UUID, MutableList<Pokemon>>()

    /**
     * Store the finalized team for a player.
     */
    fun storeTeam(playerId: UUID, team: List<Pokemon>) {
        // The list is copied, so later changes to the caller's list leave the stored team alone;
        // any earlier team is replaced.
        playerTeams[playerId] = team.toMutableList()
    }

    /**
     * Retrieve the stored team for a player.
     */
    fun getTeam(playerId: UUID): List<Pokemon>? = playerTeams[playerId]

    /**
     * Clear stored team for a player.
     */
    fun clearTeam(playerId: UUID) {
        // After this, getTeam returns null for the player until a new team is stored.
        playerTeams.remove(playerId)
    }

    /**
     * Clear all stored teams.
     */
    fun clearAll() {
        playerTeams.clear()
    }
}
