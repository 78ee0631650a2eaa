/*
 * Asks for a challenge of a given difficulty to be rerolled, sending the difficulty as its enum
 * constant name. Unlike the claim payload, its ID is built here from a fixed namespace and path
 * rather than from NetworkManager.
 */
package us.dorrotec.mc.cobblemon.capturexp.network.payload

import io.netty.buffer.ByteBuf
import net.minecraft.class_2540
import net.minecraft.class_2960
import net.minecraft.class_8710
import net.minecraft.class_9139
import us.dorrotec.mc.cobblemon.capturexp.challenge.ChallengeDifficulty

class RerollChallengePayload(
    val difficulty: ChallengeDifficulty
) : class_8710 {
    companion object {
        val ID = class_8710.class_9154<RerollChallengePayload>(
            class_2960.method_60655("cobblemon_playerxp_challenges", "reroll_challenge")
        )

        val CODEC: class_9139<ByteBuf, RerollChallengePayload> = object : class_9139<ByteBuf, RerollChallengePayload> {
            override fun decode(buf: ByteBuf): RerollChallengePayload {
                val byteBuf = class_2540(buf)
                val difficultyName = byteBuf.method_19772()
                // valueOf is exact and case sensitive, and it throws IllegalArgumentException on
                // an unknown name. For example, "EASY" decodes, but "easy" fails the whole decode.
                val difficulty = ChallengeDifficulty.valueOf(difficultyName)
                return RerollChallengePayload(difficulty)
            }

            override fun encode(buf: ByteBuf, value: RerollChallengePayload) {
                val byteBuf = class_2540(buf)
                // Sends the constant's name, not its ordinal. Reordering the ChallengeDifficulty
                // constants keeps the wire form unchanged, but renaming a constant breaks peers
                // that still use the old name.
                byteBuf.method_10814(value.difficulty.name)
            }
        }
    }

    override fun method_56479(): class_8710.class_9154<out class_8710> = ID
}
