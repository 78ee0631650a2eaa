/*
 * Sends a JSON array of daily challenges plus a time-until-reset number under the id
 * NetworkManager.OPEN_CHALLENGES_SCREEN_ID. The JSON stays as raw text on the wire and is parsed
 * with NetworkManager.gson only when challenges is first read. CODEC and the read/write pair use
 * the same layout, string then long, so bytes written by one can be read by the other.
 */
package us.dorrotec.mc.cobblemon.capturexp.network.payload

import io.netty.buffer.ByteBuf
import net.minecraft.class_2540
import net.minecraft.class_8710
import net.minecraft.class_9139
import us.dorrotec.mc.cobblemon.capturexp.challenge.DailyChallenge
import us.dorrotec.mc.cobblemon.capturexp.network.NetworkManager

class ChallengeDataPayload(
    val challengesJson: String,
    val timeUntilReset: Long
) : class_8710 {

    /**
     * Because parsing is lazy, malformed JSON is not caught during decode. It throws on the first
     * access to challenges, and the parsed list is then reused.
     */
    val challenges: List<DailyChallenge> by lazy {
        NetworkManager.gson.fromJson(challengesJson, Array<DailyChallenge>::class.java).toList()
    }

    override fun method_56479(): class_8710.class_9154<*> = ID

    companion object {
        val ID: class_8710.class_9154<ChallengeDataPayload> =
            class_8710.class_9154(NetworkManager.OPEN_CHALLENGES_SCREEN_ID)

        val CODEC: class_9139<ByteBuf, ChallengeDataPayload> = object : class_9139<ByteBuf, ChallengeDataPayload> {
            override fun decode(buf: ByteBuf): ChallengeDataPayload {
                val wrapped = class_2540(buf)
                val json = wrapped.method_19772()
                val time = wrapped.method_10792()
                return ChallengeDataPayload(json, time)
            }

            override fun encode(buf: ByteBuf, value: ChallengeDataPayload) {
                val wrapped = class_2540(buf)
                wrapped.method_10814(value.challengesJson)
                wrapped.method_10791(value.timeUntilReset)
            }
        }

        /**
         * Mirrors CODEC.decode for callers that already have a class_2540. A field-order change
         * must be made here, in write and in CODEC alike.
         */
        fun read(buf: class_2540): ChallengeDataPayload {
            val challengesJson = buf.method_19772()
            val timeUntilReset = buf.method_10792()
            return ChallengeDataPayload(challengesJson, timeUntilReset)
        }
    }

    fun write(buf: class_2540) {
        buf.method_10814(challengesJson)
        buf.method_10791(timeUntilReset)
    }
}
