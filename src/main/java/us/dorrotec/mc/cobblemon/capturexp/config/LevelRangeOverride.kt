/*
 * Pairs a minimum and a maximum level with the display settings for that range.
 */
package us.dorrotec.mc.cobblemon.capturexp.config

data class LevelRangeOverride(
    val minLevel: Int,
    val maxLevel: Int,
    val settings: LevelDisplaySettings
)
