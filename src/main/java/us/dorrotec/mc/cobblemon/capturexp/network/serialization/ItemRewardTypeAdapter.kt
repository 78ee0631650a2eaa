/*
 * Gson adapter that maps ItemReward to an object with itemId, count and an optional nbt string,
 * logging at info level on every serialize and deserialize call. Its key names match the nested
 * entries that DailyChallengeTypeAdapter writes, so item objects from either adapter have the same
 * shape.
 */
package us.dorrotec.mc.cobblemon.capturexp.network.serialization

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import java.lang.reflect.Type
import us.dorrotec.mc.cobblemon.capturexp.challenge.ItemReward

class ItemRewardTypeAdapter : JsonSerializer<ItemReward>, JsonDeserializer<ItemReward> {
    private val LOGGER: Logger = LoggerFactory.getLogger("ItemRewardTypeAdapter")

    override fun serialize(
        src: ItemReward,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement {
        val jsonObject = JsonObject()
        jsonObject.addProperty("itemId", src.itemId)
        jsonObject.addProperty("count", src.count)
        // When nbt is null the key is left out entirely rather than written as JSON null, and
        // deserialize relies on that absence to give null back.
        src.nbt?.let { jsonObject.addProperty("nbt", it) }
        LOGGER.info("Serializing item reward: ${src.count}x ${src.itemId}")
        return jsonObject
    }

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): ItemReward {
        val jsonObject = json.asJsonObject
        val itemId = jsonObject.get("itemId").asString
        val count = jsonObject.get("count").asInt
        // An nbt key holding JSON null would make asString throw. Only a string value or no key at
        // all round-trips.
        val nbt = if (jsonObject.has("nbt")) jsonObject.get("nbt").asString else null
        LOGGER.info("Deserializing item reward: ${count}x $itemId")
        return ItemReward(itemId, count, nbt)
    }
}
