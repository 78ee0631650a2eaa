/*
 * Holds the strings used to draw a level display: eight background characters, a negative-space
 * character, and nested trailing-space and shadow settings. Every field has a default, so a
 * partial config still constructs.
 */
package us.dorrotec.mc.cobblemon.capturexp.config

data class LevelDisplaySettings(
    val backgroundChar: String = "\u2588",
    val backgroundChar2: String = "\u244b",
    val backgroundChar3: String = "\u244c",
    val backgroundChar4: String = "\u244d",
    val backgroundChar5: String = "\u244e",
    val backgroundChar6: String = "\u244f",
    val backgroundChar7: String = "\u2450",
    val backgroundChar8: String = "\u2451",
    val negativeSpaceChar: String = "",
    val trailingSpaces: TrailingSpaces = TrailingSpaces(),
    val shadow: ShadowSettings = ShadowSettings()
)
