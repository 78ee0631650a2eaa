package harsh.cobbletournaments.arena

import com.google.gson.annotations.SerializedName

/**
 * Root structure of positions.json.
 */
internal data class PositionsFile(
    @SerializedName("arenas") val arenas: List<ArenaConfig> = emptyList(),
)
