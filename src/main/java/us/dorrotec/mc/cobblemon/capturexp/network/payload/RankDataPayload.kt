/*
 * Bundles two JSON strings and a player level number into one payload under the
 * capture_xp:rank_data id. Nothing here parses the JSON. The CODEC only moves ranksJson,
 * unlockedRanksJson and playerLevel in that fixed order.
 */
package us.dorrotec.mc.cobblemon.capturexp.network.payload

import io.netty.buffer.ByteBuf
import net.minecraft.class_2540
import net.minecraft.class_2960
import net.minecraft.class_8710
import net.minecraft.class_9139

class RankDataPayload(
    val ranksJson: String,
    val unlockedRanksJson: String,
    val playerLevel: Int
) : class_8710 {

    override fun method_56479(): class_8710.class_9154<*> = ID

    companion object {
        val ID: class_8710.class_9154<RankDataPayload> =
            class_8710.class_9154(class_2960.method_60655("capture_xp", "rank_data"))

        val CODEC: class_9139<ByteBuf, RankDataPayload> = object : class_9139<ByteBuf, RankDataPayload> {
            override fun decode(buf: ByteBuf): RankDataPayload {
                val wrapped = class_2540(buf)
                // Both JSON fields have the same type, so the read order must match encode
                // exactly. Otherwise the two texts swap without any error.
                val ranksJson = wrapped.method_19772()
                val unlockedRanksJson = wrapped.method_19772()
                // Pairs with method_10804 in encode, the same pairing BiomeDataPayload uses for
                // its counts.
                val playerLevel = wrapped.method_10816()
                return RankDataPayload(ranksJson, unlockedRanksJson, playerLevel)
            }

            override fun encode(buf: ByteBuf, value: RankDataPayload) {
                val wrapped = class_2540(buf)
                wrapped.method_10814(value.ranksJson)
                wrapped.method_10814(value.unlockedRanksJson)
                wrapped.method_10804(value.playerLevel)
            }
        }
    }
}
