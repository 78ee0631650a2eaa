/*
 * Kinds of daily challenge, serialized by Gson as capitalized names.
 */
package us.dorrotec.mc.cobblemon.capturexp.challenge

import com.google.gson.annotations.SerializedName

enum class ChallengeType {
    @SerializedName("Capture")
    CAPTURE,

    @SerializedName("Defeat")
    DEFEAT
}
