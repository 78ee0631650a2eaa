package us.dorrotec.mc.cobblemon.capturexp.util

object RetroFontMapper {
    /**
     * Converts text to upper case for the retro font
     */
    fun toRetroFont(text: String): String {
        // Kotlin's uppercase() ignores the system locale, so the result is the same on every
        // machine.
        return text.uppercase()
    }
}
