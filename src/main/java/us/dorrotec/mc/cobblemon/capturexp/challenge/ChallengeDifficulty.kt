/*
 * Difficulty tiers a challenge can carry; Gson reads and writes them as lowercase strings.
 */
package us.dorrotec.mc.cobblemon.capturexp.challenge

import com.google.gson.annotations.SerializedName
import java.util.Locale

enum class ChallengeDifficulty {
    @SerializedName("easy")
    EASY,

    @SerializedName("medium")
    MEDIUM,

    @SerializedName("hard")
    HARD;

    fun toDisplayText(): String {
        // For example, HARD yields "Hard".
        return this.name.lowercase().replaceFirstChar { it.titlecase(Locale.getDefault()) }
    }
}
