/*
 * Tells the receiver whether the claim for one challenge id succeeded, under the
 * capture_xp:claim_response id. The CODEC writes the success flag first and the challenge id
 * string second, and decode reads them back in that order.
 */
package us.dorrotec.mc.cobblemon.capturexp.network.payload

import io.netty.buffer.ByteBuf
import net.minecraft.class_2540
import net.minecraft.class_2960
import net.minecraft.class_8710
import net.minecraft.class_9139

class ClaimResponsePayload(
    val success: Boolean,
    val challengeId: String
) : class_8710 {

    override fun method_56479(): class_8710.class_9154<*> = ID

    companion object {
        val ID: class_8710.class_9154<ClaimResponsePayload> =
            class_8710.class_9154(class_2960.method_60655("capture_xp", "claim_response"))

        val CODEC: class_9139<ByteBuf, ClaimResponsePayload> = object : class_9139<ByteBuf, ClaimResponsePayload> {
            override fun decode(buf: ByteBuf): ClaimResponsePayload {
                val wrapped = class_2540(buf)
                // readBoolean consumes the single flag that method_52964 writes in encode. It must
                // come before the string read, matching the encode order.
                val success = wrapped.readBoolean()
                val challengeId = wrapped.method_19772()
                return ClaimResponsePayload(success, challengeId)
            }

            override fun encode(buf: ByteBuf, value: ClaimResponsePayload) {
                val wrapped = class_2540(buf)
                wrapped.method_52964(value.success)
                wrapped.method_10814(value.challengeId)
            }
        }
    }
}
