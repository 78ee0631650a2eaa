/*
 * Carries one rank id string under the capture_xp:purchase_rank id. The CODEC moves only that
 * string, so the payload holds no other state.
 */
package us.dorrotec.mc.cobblemon.capturexp.network.payload

import io.netty.buffer.ByteBuf
import net.minecraft.class_2540
import net.minecraft.class_2960
import net.minecraft.class_8710
import net.minecraft.class_9139

class PurchaseRankPayload(
    val rankId: String
) : class_8710 {

    override fun method_56479(): class_8710.class_9154<*> = ID

    companion object {
        val ID: class_8710.class_9154<PurchaseRankPayload> =
            class_8710.class_9154(class_2960.method_60655("capture_xp", "purchase_rank"))

        /**
         * Encode and decode each wrap the incoming ByteBuf in a new class_2540 on every call, so
         * no wrapper is kept between messages.
         */
        val CODEC: class_9139<ByteBuf, PurchaseRankPayload> = object : class_9139<ByteBuf, PurchaseRankPayload> {
            override fun decode(buf: ByteBuf): PurchaseRankPayload {
                val wrapped = class_2540(buf)
                val rankId = wrapped.method_19772()
                return PurchaseRankPayload(rankId)
            }

            override fun encode(buf: ByteBuf, value: PurchaseRankPayload) {
                val wrapped = class_2540(buf)
                wrapped.method_10814(value.rankId)
            }
        }
    }
}
