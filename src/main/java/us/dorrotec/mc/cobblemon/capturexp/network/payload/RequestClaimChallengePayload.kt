/*
 * Carries one challenge id string as a network payload, either through CODEC for raw ByteBuf
 * streams or through read and write on an already wrapped class_2540. decode reads back the single
 * string that encode writes, so the string field's layout must change in all four places together.
 */
package us.dorrotec.mc.cobblemon.capturexp.network.payload

import io.netty.buffer.ByteBuf
import net.minecraft.class_2540
import net.minecraft.class_8710
import net.minecraft.class_9139
import us.dorrotec.mc.cobblemon.capturexp.network.NetworkManager

class RequestClaimChallengePayload(val challengeId: String) : class_8710 {

    /**
     * Every instance returns the same shared ID, which is built once from
     * NetworkManager.REQUEST_CLAIM_CHALLENGE_ID.
     */
    override fun method_56479(): class_8710.class_9154<*> = ID

    companion object {
        val ID: class_8710.class_9154<RequestClaimChallengePayload> =
            class_8710.class_9154(NetworkManager.REQUEST_CLAIM_CHALLENGE_ID)

        val CODEC: class_9139<ByteBuf, RequestClaimChallengePayload> =
            object : class_9139<ByteBuf, RequestClaimChallengePayload> {
                override fun decode(buf: ByteBuf): RequestClaimChallengePayload {
                    // Wraps the raw ByteBuf in class_2540 to reach its string read and write
                    // methods.
                    val byteBuf = class_2540(buf)
                    val id: String = byteBuf.method_19772()
                    return RequestClaimChallengePayload(id)
                }

                override fun encode(buf: ByteBuf, value: RequestClaimChallengePayload) {
                    val byteBuf = class_2540(buf)
                    byteBuf.method_10814(value.challengeId)
                }
            }

        /**
         * Uses the same layout as CODEC.decode, but takes a buffer that is already wrapped.
         */
        fun read(buf: class_2540): RequestClaimChallengePayload {
            val challengeId: String = buf.method_19772()
            return RequestClaimChallengePayload(challengeId)
        }
    }

    fun write(buf: class_2540) {
        buf.method_10814(challengeId)
    }
}
