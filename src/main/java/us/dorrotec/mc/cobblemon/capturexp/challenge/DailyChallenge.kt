/*
 * A daily challenge record: its target species and count, its rewards, and mutable progress that
 * moves from incomplete to completed to claimed.
 */
package us.dorrotec.mc.cobblemon.capturexp.challenge

import com.google.gson.annotations.SerializedName
import java.util.UUID

data class DailyChallenge(
    val id: String = UUID.randomUUID().toString(),
    val pokemonSpecies: String,
    val count: Int,
    val type: ChallengeType,
    val difficulty: ChallengeDifficulty,
    val reward: Int,
    @SerializedName("experienceReward") val experienceReward: Int = 0,
    val itemRewards: List<ItemReward> = emptyList(),
    var progress: Int = 0,
    var completed: Boolean = false,
    var claimed: Boolean = false
) {

    fun incrementProgress(): Boolean {
        if (completed) return false

        progress++

        if (progress >= count) {
            completed = true
            // Returns true only on the completing call; with count 3, three calls return false,
            // false, true.
            return true
        }

        return false
    }

    fun claim(): Boolean {
        // Claiming needs completion and succeeds once.
        if (claimed || !completed) return false

        claimed = true
        return true
    }
}
