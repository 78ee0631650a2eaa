/*
 * Configurable padding strings per digit count; defaults are two spaces, then one, then one.
 */
package us.dorrotec.mc.cobblemon.capturexp.config

data class TrailingSpaces(
    val singleDigit: String = "  ",
    val doubleDigit: String = " ",
    val tripleDigit: String = " "
)
