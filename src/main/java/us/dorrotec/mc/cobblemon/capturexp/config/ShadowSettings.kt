/*
 * Shadow options: an enabled flag that is off by default, a color name, and offset and
 * negative-space strings.
 */
package us.dorrotec.mc.cobblemon.capturexp.config

data class ShadowSettings(
    val enabled: Boolean = false,
    val color: String = "dark_gray",
    val offsetChar: String = "",
    val negativeSpaceChar: String = ""
)
