/*
 * Describes a title by its required level and display name, plus a list of old names that is empty
 * by default.
 */
package us.dorrotec.mc.cobblemon.capturexp.config

data class TitleConfig(
    val levelRequired: Int,
    val displayName: String,
    val oldNames: List<String> = emptyList()
)
