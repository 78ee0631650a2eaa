package harsh.cobbletournaments.arena

import net.minecraft.class_243

/**
 * Resolved teleport destinations for a single match, produced by ArenaManager.
 */
data class ArenaSlot(
    val world: String,          // e.g. "minecraft:overworld"
    val player1X: Double,
    val player1Y: Double,
    val player1Z: Double,
    val player1Yaw: Float,
    val player2X: Double,
    val player2Y: Double,
    val player2Z: Double,
    val player2Yaw: Float,
    val centerPos: class_243,
)
