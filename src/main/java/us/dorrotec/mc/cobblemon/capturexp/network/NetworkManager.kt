/*
 * Wires the mod's client-server traffic: initialize registers payload types for both directions
 * and installs server receivers for challenge claims, rerolls and rank purchases. Each receiver
 * takes the sending player from the context, hands the request to a manager object, and answers
 * that same player with a response payload or chat message. After a successful claim, reroll or
 * purchase, a fresh challenge or rank snapshot is serialized with the shared gson and sent so the
 * client can redraw. Every handler and sender catches exceptions and logs them, so failures never
 * leave the receiver. initialize has to run before any send, since payload types are only
 * registered there.
 */
package us.dorrotec.mc.cobblemon.capturexp.network

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking
import net.minecraft.class_2561
import net.minecraft.class_2583
import net.minecraft.class_2960
import net.minecraft.class_3222
import net.minecraft.class_5251
import org.slf4j.LoggerFactory
import us.dorrotec.mc.cobblemon.capturexp.challenge.ChallengeDifficulty
import us.dorrotec.mc.cobblemon.capturexp.challenge.DailyChallenge
import us.dorrotec.mc.cobblemon.capturexp.challenge.DailyChallengeConfig
import us.dorrotec.mc.cobblemon.capturexp.challenge.DailyChallengeManager
import us.dorrotec.mc.cobblemon.capturexp.challenge.ItemReward
import us.dorrotec.mc.cobblemon.capturexp.challenge.RerollManager
import us.dorrotec.mc.cobblemon.capturexp.challenge.SpawnBiomeCollector
import us.dorrotec.mc.cobblemon.capturexp.network.payload.BiomeDataPayload
import us.dorrotec.mc.cobblemon.capturexp.network.payload.ChallengeDataPayload
import us.dorrotec.mc.cobblemon.capturexp.network.payload.ClaimResponsePayload
import us.dorrotec.mc.cobblemon.capturexp.network.payload.PurchaseRankPayload
import us.dorrotec.mc.cobblemon.capturexp.network.payload.PurchaseRankResponsePayload
import us.dorrotec.mc.cobblemon.capturexp.network.payload.RankDataPayload
import us.dorrotec.mc.cobblemon.capturexp.network.payload.RequestClaimChallengePayload
import us.dorrotec.mc.cobblemon.capturexp.network.payload.RerollChallengePayload
import us.dorrotec.mc.cobblemon.capturexp.network.serialization.DailyChallengeTypeAdapter
import us.dorrotec.mc.cobblemon.capturexp.network.serialization.ItemRewardTypeAdapter
import us.dorrotec.mc.cobblemon.capturexp.player.PlayerDataManager
import us.dorrotec.mc.cobblemon.capturexp.rank.RankPurchaseHandler
import us.dorrotec.mc.cobblemon.capturexp.rank.RankUnlockManager

object NetworkManager {

    private val LOGGER = LoggerFactory.getLogger("capture_xp_network")

    /**
     * Shared serializer for outgoing JSON; the same ItemRewardTypeAdapter is registered for both
     * ItemReward classes, so either kind of reward is written through one adapter, while
     * DailyChallenge objects go through their own adapter.
     */
    val gson: Gson = GsonBuilder()
        .setPrettyPrinting()
        .registerTypeAdapter(DailyChallenge::class.java, DailyChallengeTypeAdapter())
        .registerTypeAdapter(DailyChallengeConfig.ItemReward::class.java, ItemRewardTypeAdapter())
        .registerTypeAdapter(ItemReward::class.java, ItemRewardTypeAdapter())
        .create()

    /**
     * Identifiers in the capture_xp namespace; the registrations in initialize use each payload
     * class's own ID, not these values.
     */
    val OPEN_CHALLENGES_SCREEN_ID = class_2960.method_60655("capture_xp", "open_challenges_screen")
    val REQUEST_CLAIM_CHALLENGE_ID = class_2960.method_60655("capture_xp", "request_claim_challenge")
    val CLAIM_RESPONSE_ID = class_2960.method_60655("capture_xp", "claim_response")
    val BIOME_DATA_ID = class_2960.method_60655("capture_xp", "biome_data")

    fun initialize() {
        // Each payload is registered only for the direction it travels: five server-to-client
        // types carry data and responses, three client-to-server types carry requests, and a
        // request type must be registered as C2S for its receiver below to get it.
        PayloadTypeRegistry.playS2C().register(ChallengeDataPayload.ID, ChallengeDataPayload.CODEC)
        PayloadTypeRegistry.playS2C().register(ClaimResponsePayload.ID, ClaimResponsePayload.CODEC)
        PayloadTypeRegistry.playS2C().register(BiomeDataPayload.ID, BiomeDataPayload.CODEC)
        PayloadTypeRegistry.playC2S().register(RequestClaimChallengePayload.ID, RequestClaimChallengePayload.CODEC)
        PayloadTypeRegistry.playC2S().register(RerollChallengePayload.ID, RerollChallengePayload.CODEC)
        PayloadTypeRegistry.playC2S().register(PurchaseRankPayload.ID, PurchaseRankPayload.CODEC)
        PayloadTypeRegistry.playS2C().register(RankDataPayload.ID, RankDataPayload.CODEC)
        PayloadTypeRegistry.playS2C().register(PurchaseRankResponsePayload.ID, PurchaseRankResponsePayload.CODEC)

        // Each receiver replies to context.player(), the player who sent the request, and passes
        // along only the payload's single field.
        ServerPlayNetworking.registerGlobalReceiver(RequestClaimChallengePayload.ID) { payload, context ->
            val player = context.player()
            processChallengeClaimRequest(player, payload.challengeId)
        }

        ServerPlayNetworking.registerGlobalReceiver(RerollChallengePayload.ID) { payload, context ->
            val player = context.player()
            processRerollRequest(player, payload.difficulty)
        }

        ServerPlayNetworking.registerGlobalReceiver(PurchaseRankPayload.ID) { payload, context ->
            val player = context.player()
            processPurchaseRankRequest(player, payload.rankId)
        }
    }

    /**
     * Always answers with a claim response; on success it also resends the whole challenge list so
     * the client sees the claimed state.
     */
    private fun processChallengeClaimRequest(player: class_3222, challengeId: String) {
        try {
            val success = DailyChallengeManager.claimChallengeReward(player, challengeId)
            sendClaimResponse(player, success, challengeId)
            if (success) {
                sendChallengesData(player)
            }
        } catch (e: Exception) {
            LOGGER.error("Error processing challenge claim: ${e.message}")
            // Even on an exception the client gets a negative response for this challengeId
            // instead of none.
            sendClaimResponse(player, false, challengeId)
        }
    }

    private fun processRerollRequest(player: class_3222, difficulty: ChallengeDifficulty) {
        try {
            // Rerolls are checked before any are spent. The refusal text depends on the cap:
            // maxRerolls 0 means the player has no rerolls at all, while for example a cap of 3
            // with all 3 used gives the used-up-for-today text.
            if (!RerollManager.canReroll(player)) {
                val maxRerolls = RerollManager.getMaxRerolls(player)
                val message = if (maxRerolls == 0) {
                    class_2561.method_43470("\u00a7f\u2ad2 ").method_10852(
                        class_2561.method_43470("You do not have any rerolls.")
                            .method_10862(class_2583.field_24360.method_27703(class_5251.method_27717(0xFF5555)))
                    )
                } else {
                    class_2561.method_43470("\u00a7f\u2ad2 ").method_10852(
                        class_2561.method_43470("You have used all your rerolls for today.")
                            .method_10862(class_2583.field_24360.method_27703(class_5251.method_27717(0xFF5555)))
                    )
                }
                player.method_7353(message, false)
                return
            }
            // useReroll can still return false after canReroll passed; then only a failure message
            // is shown and no challenge data is resent.
            val success = RerollManager.useReroll(player, difficulty)
            if (success) {
                // Read after useReroll, so it already counts the reroll just spent; a value of 1
                // gives "1 reroll left", while 0 or 2 give the plural.
                val remaining = RerollManager.getRemainingRerolls(player)
                val message = class_2561.method_43470("\u00a7f\u29e1 ").method_10852(
                    class_2561.method_43470("You now have $remaining ${if (remaining == 1) "reroll" else "rerolls"} left.")
                        .method_10862(class_2583.field_24360.method_27703(class_5251.method_27717(0xFFD166)))
                )
                player.method_7353(message, false)
                // Resending the challenges lets the client show the set as it stands after the
                // reroll.
                sendChallengesData(player)
            } else {
                val message = class_2561.method_43470("Failed to reroll challenge. Please try again.")
                    .method_10862(class_2583.field_24360.method_27703(class_5251.method_27717(0xFF5555)))
                player.method_7353(message, false)
            }
        } catch (e: Exception) {
            LOGGER.error("Error processing reroll request: ${e.message}")
            val message = class_2561.method_43470("An error occurred while rerolling.")
                .method_10862(class_2583.field_24360.method_27703(class_5251.method_27717(0xFF5555)))
            player.method_7353(message, false)
        }
    }

    /**
     * Send failures here are only logged; the caller is not told.
     */
    private fun sendClaimResponse(player: class_3222, success: Boolean, challengeId: String) {
        try {
            val payload = ClaimResponsePayload(success, challengeId)
            ServerPlayNetworking.send(player, payload)
        } catch (e: Exception) {
            LOGGER.error("Error sending claim response: ${e.message}")
        }
    }

    /**
     * Callable from outside this object; it reads the player's challenge set, copies it with
     * toList, and sends it as one JSON string together with the time until the next refresh taken
     * from the same set.
     */
    fun sendChallengesData(player: class_3222) {
        try {
            val playerChallenges = DailyChallengeManager.getPlayerChallenges(player)
            val challenges = playerChallenges.challenges.toList()
            for (challenge in challenges) {
                val itemRewardsLog = challenge.itemRewards?.joinToString(", ") { "${it.count}x ${it.itemId}" } ?: "none"
                challenge.itemRewards?.forEachIndexed { index, reward ->
                }
            }
            val timeUntilReset = playerChallenges.getTimeUntilRefresh()
            // gson applies the registered DailyChallenge and ItemReward adapters to every element
            // of the copied list.
            val challengesJson = gson.toJson(challenges)

            val payload = ChallengeDataPayload(challengesJson, timeUntilReset)
            ServerPlayNetworking.send(player, payload)
        } catch (e: Exception) {
            LOGGER.error("Error sending challenge data: ${e.message}")
            e.printStackTrace()
        }
    }

    /**
     * mapValues turns each species' biome collection into a List before it is packed into the
     * payload; the keys stay as returned by collectBiomesForMultiple.
     */
    private fun sendBiomeData(player: class_3222, pokemonSpecies: List<String>) {
        try {
            val biomeData = SpawnBiomeCollector.collectBiomesForMultiple(pokemonSpecies, player)
            val biomeMap = biomeData.mapValues { it.value.toList() }

            val payload = BiomeDataPayload(biomeMap)
            ServerPlayNetworking.send(player, payload)
        } catch (e: Exception) {
            LOGGER.error("Error sending biome data: ${e.message}")
            e.printStackTrace()
        }
    }

    /**
     * Sends three pieces in one payload: every available rank as JSON, the player's unlocked ranks
     * looked up by player.method_5667() and converted to a list before serializing, and the
     * player's level from PlayerDataManager.
     */
    fun sendRankData(player: class_3222) {
        try {
            val ranks = RankUnlockManager.getAvailableRanks()
            val unlockedRanks = RankUnlockManager.getPlayerRanks(player.method_5667())
            val playerData = PlayerDataManager.getPlayerData(player)
            val playerLevel = playerData.level

            val ranksJson = gson.toJson(ranks)
            val unlockedRanksJson = gson.toJson(unlockedRanks.toList())

            val payload = RankDataPayload(ranksJson, unlockedRanksJson, playerLevel)
            ServerPlayNetworking.send(player, payload)
        } catch (e: Exception) {
            LOGGER.error("Error sending rank data: ${e.message}")
            e.printStackTrace()
        }
    }

    /**
     * attemptPurchase returns a pair whose first value is the success flag and second the message
     * text; both are forwarded with rankId. Only a successful purchase triggers a fresh rank
     * snapshot so the client sees the new unlock.
     */
    private fun processPurchaseRankRequest(player: class_3222, rankId: String) {
        try {
            val result = RankPurchaseHandler.attemptPurchase(player, rankId)
            val payload = PurchaseRankResponsePayload(result.first, result.second, rankId)
            ServerPlayNetworking.send(player, payload)
            if (result.first) {
                sendRankData(player)
            }
        } catch (e: Exception) {
            LOGGER.error("Error processing rank purchase: ${e.message}")
            e.printStackTrace()
            // On an exception the client still gets a failed response with a fixed message for
            // this rankId.
            val payload = PurchaseRankResponsePayload(false, "An error occurred", rankId)
            ServerPlayNetworking.send(player, payload)
        }
    }
}
