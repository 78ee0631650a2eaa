/*
 * Holds one item reward: an item id, a count (default 1) and optional NBT text.
 */
package us.dorrotec.mc.cobblemon.capturexp.challenge

data class ItemReward(
    val itemId: String,
    val count: Int = 1,
    val nbt: String? = null
)
