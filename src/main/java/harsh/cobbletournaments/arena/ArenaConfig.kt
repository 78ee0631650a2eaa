package harsh.cobbletournaments.arena

import com.google.gson.annotations.SerializedName

/**
 * Represents one arena in config/CobbleTournaments/positions.json.
 *
 * The two battle positions are derived automatically from the center:
 * - Player 1 stands [offset] blocks in -Z (facing south, yaw 0°)
 * - Player 2 stands [offset] blocks in +Z (facing north, yaw 180°)
 */
data class ArenaConfig(
    @SerializedName("name")    val name: String   = "Arena",
    @SerializedName("world")   val world: String  = "minecraft:overworld",
    @SerializedName("centerX") val centerX: Double = 0.5,
    @SerializedName("centerY") val centerY: Double = 64.0,
    @SerializedName("centerZ") val centerZ: Double = 0.5,
    @SerializedName("offset")  val offset: Double  = 5.0,
)
