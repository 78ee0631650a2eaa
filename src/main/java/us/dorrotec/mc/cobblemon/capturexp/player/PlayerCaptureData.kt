/*
 * Holds one player's captured species, saved as JSON by CaptureRegistry.
 */
package us.dorrotec.mc.cobblemon.capturexp.player

import java.util.UUID

/**
 * The uuid also names the save file, and the set stores each species string once.
 */
data class PlayerCaptureData(
    val uuid: UUID,
    val capturedSpecies: MutableSet<String> = mutableSetOf()
)
