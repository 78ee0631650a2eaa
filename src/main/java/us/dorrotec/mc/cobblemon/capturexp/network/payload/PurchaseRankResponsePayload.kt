/*
 * Pairs a success flag with a message text and a rank id under the
 * capture_xp:purchase_rank_response id. The CODEC writes flag, message, then rank id, and decode
 * reads them back in that exact order.
 */
package us.dorrotec.mc.cobblemon.capturexp.network.payload

import io.netty.buffer.ByteBuf
import net.minecraft.class_2540
import net.minecraft.class_2960
import net.minecraft.class_8710
import net.minecraft.class_9139

class PurchaseRankResponsePayload(
    val success: Boolean,
    val message: String,
    val rankId: String
) : class_8710 {

    override fun method_56479(): class_8710.class_9154<*> = ID

    companion object {
        val ID: class_8710.class_9154<PurchaseRankResponsePayload> =
            class_8710.class_9154(class_2960.method_60655("capture_xp", "purchase_rank_response"))

        val CODEC: class_9139<ByteBuf, PurchaseRankResponsePayload> =
            object : class_9139<ByteBuf, PurchaseRankResponsePayload> {
                override fun decode(buf: ByteBuf): PurchaseRankResponsePayload {
                    val wrapped = class_2540(buf)
                    val success = wrapped.readBoolean()
                    // message and rankId are both strings, so only their position tells them
                    // apart. Reading them in a different order from encode would silently swap the
                    // two values instead of failing.
                    val message = wrapped.method_19772()
                    val rankId = wrapped.method_19772()
                    return PurchaseRankResponsePayload(success, message, rankId)
                }

                override fun encode(buf: ByteBuf, value: PurchaseRankResponsePayload) {
                    val wrapped = class_2540(buf)
                    wrapped.method_52964(value.success)
                    wrapped.method_10814(value.message)
                    wrapped.method_10814(value.rankId)
                }
            }
    }
}
