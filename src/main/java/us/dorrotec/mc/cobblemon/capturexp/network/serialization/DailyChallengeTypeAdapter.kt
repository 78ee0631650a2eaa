/*
 * Converts DailyChallenge to and from a flat Gson JSON object, with item rewards nested as an
 * array of objects. serialize always writes every field and fills in defaults for a null type and
 * for null itemRewards. deserialize accepts unknown type and difficulty strings and a missing
 * itemRewards array, but it needs every other field to be present. The nested item layout matches
 * ItemRewardTypeAdapter, but this class writes that layout inline instead of going through the
 * context, so the two must be kept in agreement by hand.
 */
package us.dorrotec.mc.cobblemon.capturexp.network.serialization

import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import java.lang.reflect.Type
import us.dorrotec.mc.cobblemon.capturexp.challenge.ChallengeDifficulty
import us.dorrotec.mc.cobblemon.capturexp.challenge.ChallengeType
import us.dorrotec.mc.cobblemon.capturexp.challenge.DailyChallenge
import us.dorrotec.mc.cobblemon.capturexp.challenge.ItemReward

class DailyChallengeTypeAdapter : JsonSerializer<DailyChallenge>, JsonDeserializer<DailyChallenge> {
    private val LOGGER: Logger = LoggerFactory.getLogger("DailyChallengeTypeAdapter")

    override fun serialize(
        src: DailyChallenge,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement {
        val jsonObject = JsonObject()
        jsonObject.addProperty("id", src.id)
        jsonObject.addProperty("pokemonSpecies", src.pokemonSpecies)
        jsonObject.addProperty("count", src.count)
        // A null type is written as "CAPTURE", and deserialize reads that back as
        // ChallengeType.CAPTURE. So a null type is not preserved across a round trip.
        jsonObject.addProperty("type", src.type?.name ?: "CAPTURE")
        jsonObject.addProperty("difficulty", src.difficulty.name)
        jsonObject.addProperty("reward", src.reward)
        jsonObject.addProperty("experienceReward", src.experienceReward)
        jsonObject.addProperty("progress", src.progress)
        jsonObject.addProperty("completed", src.completed)
        jsonObject.addProperty("claimed", src.claimed)

        // Make sure we handle null itemRewards
        val itemRewards = src.itemRewards ?: emptyList()

        // The array is always added, as [] when the list is empty or null, so JSON produced here
        // never sends deserialize into its "No itemRewards" branch.
        val itemRewardsArray = JsonArray()
        for (itemReward in itemRewards) {
            val itemObject = JsonObject()
            itemObject.addProperty("itemId", itemReward.itemId)
            itemObject.addProperty("count", itemReward.count)
            // The nbt key is left out when the value is null, and the reader checks has("nbt") to
            // restore null.
            itemReward.nbt?.let { itemObject.addProperty("nbt", it) }
            itemRewardsArray.add(itemObject)
        }

        jsonObject.add("itemRewards", itemRewardsArray)
        return jsonObject
    }

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): DailyChallenge {
        val jsonObject = json.asJsonObject

        // get returns null for a missing key, so a missing "type" throws a NullPointerException at
        // asString before the try. Only an unrecognised value falls back to the default.
        val typeStr = jsonObject.get("type").asString
        val type = try {
            // uppercase() makes the match case-insensitive, so "capture" becomes CAPTURE. Anything
            // still unmatched is caught and becomes CAPTURE.
            ChallengeType.valueOf(typeStr.uppercase())
        } catch (e: Exception) {
            ChallengeType.CAPTURE
        }

        val difficultyStr = jsonObject.get("difficulty").asString
        val difficulty = try {
            // An unknown difficulty string such as "medium-ish" falls back to EASY instead of
            // failing the challenge.
            ChallengeDifficulty.valueOf(difficultyStr.uppercase())
        } catch (e: Exception) {
            ChallengeDifficulty.EASY
        }

        val itemRewards = mutableListOf<ItemReward>()
        if (jsonObject.has("itemRewards")) {
            val itemRewardsArray = jsonObject.getAsJsonArray("itemRewards")

            for (element in itemRewardsArray) {
                val itemObject = element.asJsonObject
                // Each element must be an object that has both itemId and count. A missing key
                // throws and aborts the whole challenge, unlike a bad type or difficulty value.
                val itemId = itemObject.get("itemId").asString
                val count = itemObject.get("count").asInt
                val nbt = if (itemObject.has("nbt")) itemObject.get("nbt").asString else null

                itemRewards.add(ItemReward(itemId, count, nbt))
            }
        } else {
            LOGGER.info("No itemRewards field found in JSON")
        }

        // Every remaining field is required. A missing key throws at its accessor, and count,
        // reward, experienceReward and progress must parse as ints.
        val challenge = DailyChallenge(
            id = jsonObject.get("id").asString,
            pokemonSpecies = jsonObject.get("pokemonSpecies").asString,
            count = jsonObject.get("count").asInt,
            type = type,
            difficulty = difficulty,
            reward = jsonObject.get("reward").asInt,
            experienceReward = jsonObject.get("experienceReward").asInt,
            itemRewards = itemRewards,
            progress = jsonObject.get("progress").asInt,
            completed = jsonObject.get("completed").asBoolean,
            claimed = jsonObject.get("claimed").asBoolean
        )

        return challenge
    }
}
