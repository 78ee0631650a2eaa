/*
 * Carries a map from Pokémon name to a list of biome name strings as a payload under the
 * capture_xp:biome_data id. CODEC encode writes the entry count, then for each entry its name, its
 * list length and each biome string. Decode reads the same fields back in the same order, so any
 * change to the layout must be made on both sides together.
 */
package us.dorrotec.mc.cobblemon.capturexp.network.payload

import io.netty.buffer.ByteBuf
import net.minecraft.class_2540
import net.minecraft.class_2960
import net.minecraft.class_8710
import net.minecraft.class_9139

class BiomeDataPayload(
    val biomeData: Map<String, List<String>>
) : class_8710 {

    override fun method_56479(): class_8710.class_9154<*> = ID

    companion object {
        val ID: class_8710.class_9154<BiomeDataPayload> =
            class_8710.class_9154(class_2960.method_60655("capture_xp", "biome_data"))

        val CODEC: class_9139<ByteBuf, BiomeDataPayload> = object : class_9139<ByteBuf, BiomeDataPayload> {
            override fun decode(buf: ByteBuf): BiomeDataPayload {
                val wrapped = class_2540(buf)
                val size = wrapped.method_10816()
                val biomeData = mutableMapOf<String, List<String>>()

                // The outer count says how many name/list groups follow, and each inner count says
                // how many biome strings belong to that name. For example, {a=[x, y]} goes over
                // the wire as 1, "a", 2, "x", "y".
                repeat(size) {
                    val pokemonName = wrapped.method_19772()
                    val biomeCount = wrapped.method_10816()
                    val biomes = mutableListOf<String>()
                    repeat(biomeCount) {
                        biomes.add(wrapped.method_19772())
                    }
                    // If the same name appears twice in the stream, the later list overwrites the
                    // earlier one. The result then has fewer entries than size.
                    biomeData[pokemonName] = biomes
                }

                return BiomeDataPayload(biomeData)
            }

            override fun encode(buf: ByteBuf, value: BiomeDataPayload) {
                val wrapped = class_2540(buf)
                wrapped.method_10804(value.biomeData.size)
                for ((pokemonName, biomes) in value.biomeData) {
                    wrapped.method_10814(pokemonName)
                    wrapped.method_10804(biomes.size)
                    for (biome in biomes) {
                        wrapped.method_10814(biome)
                    }
                }
            }
        }
    }
}
