/*
 * Wires up the client side of CaptureXP networking: it registers payload types, installs receivers
 * for server messages and keeps the last received challenge, rank and biome data in
 * companion-object fields. Challenge and rank payloads carry JSON, which a Gson instance with
 * custom DailyChallenge and ItemReward adapters parses. The parsed data then goes to the client's
 * executor, which stores it and opens DailyChallengesScreen or RankUnlockScreen from those fields.
 * Outgoing claims go through requestClaimChallenge, and getBiomesForPokemon and
 * setLastSelectedChallengeIndex expose the same shared state to other callers. The update methods
 * must run before the matching open methods, or the screens get the initial defaults.
 */
package us.dorrotec.mc.cobblemon.capturexp.client

import com.google.gson.GsonBuilder
import net.fabricmc.api.ClientModInitializer
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry
import net.minecraft.class_2561
import net.minecraft.class_310
import org.slf4j.LoggerFactory
import us.dorrotec.mc.cobblemon.capturexp.challenge.DailyChallenge
import us.dorrotec.mc.cobblemon.capturexp.challenge.ItemReward
import us.dorrotec.mc.cobblemon.capturexp.network.payload.BiomeDataPayload
import us.dorrotec.mc.cobblemon.capturexp.network.payload.ChallengeDataPayload
import us.dorrotec.mc.cobblemon.capturexp.network.payload.ClaimResponsePayload
import us.dorrotec.mc.cobblemon.capturexp.network.payload.PurchaseRankPayload
import us.dorrotec.mc.cobblemon.capturexp.network.payload.PurchaseRankResponsePayload
import us.dorrotec.mc.cobblemon.capturexp.network.payload.RankDataPayload
import us.dorrotec.mc.cobblemon.capturexp.network.payload.RequestClaimChallengePayload
import us.dorrotec.mc.cobblemon.capturexp.network.serialization.DailyChallengeTypeAdapter
import us.dorrotec.mc.cobblemon.capturexp.network.serialization.ItemRewardTypeAdapter
import us.dorrotec.mc.cobblemon.capturexp.rank.RankUnlock
import us.dorrotec.mc.cobblemon.capturexp.ui.DailyChallengesScreen
import us.dorrotec.mc.cobblemon.capturexp.ui.RankUnlockScreen

/**
 * Fabric runs this once as the client entry point; all mutable state sits in the companion object,
 * so every caller shares one copy.
 */
@Environment(EnvType.CLIENT)
class CaptureXPClient : ClientModInitializer {
    companion object {
        private val LOGGER = LoggerFactory.getLogger("cobblemon_capturexp")
        /**
         * Pretty printing only affects Gson output, and this instance is used here only for
         * parsing; the two registered adapters control how DailyChallenge and ItemReward objects
         * inside the received arrays are read.
         */
        private val gson = GsonBuilder()
            .setPrettyPrinting()
            .registerTypeAdapter(DailyChallenge::class.java, DailyChallengeTypeAdapter())
            .registerTypeAdapter(ItemReward::class.java, ItemRewardTypeAdapter())
            .create()
        
        /**
         * These fields are only ever reassigned whole, never mutated in place, by the update
         * methods and the biome receiver, so a screen built from them keeps the collections it was
         * given.
         */
        private var currentChallenges = emptyList<DailyChallenge>()
        private var currentTimeUntilReset = 86400000L
        private var biomeData = mapOf<String, List<String>>()
        /**
         * Kept across openings: openDailyChallengesScreen passes whatever
         * setLastSelectedChallengeIndex last stored, starting at 0, and nothing here checks it
         * against the size of currentChallenges.
         */
        private var lastSelectedChallengeIndex = 0
        
        /**
         * Builds a new DailyChallengesScreen from the stored fields on every call and hands it to
         * method_1507 on the class_310.method_1551() instance, so updateChallengesData must run
         * first for fresh data to appear.
         */
        fun openDailyChallengesScreen() {
            val client = class_310.method_1551()
            client.method_1507(
                DailyChallengesScreen(
                    currentChallenges,
                    currentTimeUntilReset,
                    lastSelectedChallengeIndex
                )
            )
        }
        
        /**
         * Replaces both challenge fields; the ChallengeDataPayload receiver calls it just before
         * opening the screen.
         */
        fun updateChallengesData(challenges: List<DailyChallenge>, timeUntilReset: Long) {
            currentChallenges = challenges
            currentTimeUntilReset = timeUntilReset
            challenges.forEach { challenge ->
                val itemRewardsLog = challenge.itemRewards?.joinToString(", ") { "${it.count}x ${it.itemId}" } ?: "none"
            }
        }
        
        /**
         * Sends the id to the server as a RequestClaimChallengePayload; the only reply acted on
         * here is a ClaimResponsePayload with success false.
         */
        fun requestClaimChallenge(challengeId: String) {
            val payload = RequestClaimChallengePayload(challengeId)
            ClientPlayNetworking.send(payload)
        }
        
        fun setLastSelectedChallengeIndex(index: Int) {
            lastSelectedChallengeIndex = index
        }
        
        /**
         * The species is lowercased before lookup, so biomeData keys are expected in lowercase:
         * "Pikachu" becomes "pikachu". An unknown species, or any call before a BiomeDataPayload
         * arrives, yields an empty list rather than null.
         */
        fun getBiomesForPokemon(pokemonSpecies: String): List<String> {
            return biomeData[pokemonSpecies.lowercase()] ?: emptyList()
        }
        
        /**
         * Rank state follows the same pattern as the challenge state: updateRankData writes it and
         * openRankUnlockScreen reads it, with playerLevel at 1 and no unlocked ids until the first
         * RankDataPayload.
         */
        private var currentRanks = emptyList<RankUnlock>()
        private var unlockedRankIds = emptySet<String>()
        private var playerLevel = 1
        
        fun openRankUnlockScreen() {
            val client = class_310.method_1551()
            client.method_1507(
                RankUnlockScreen(
                    currentRanks,
                    unlockedRankIds,
                    playerLevel
                )
            )
        }
        
        fun updateRankData(ranks: List<RankUnlock>, unlockedIds: Set<String>, level: Int) {
            currentRanks = ranks
            unlockedRankIds = unlockedIds
            playerLevel = level
        }
    }
    
    /**
     * Each payload type is registered in the C2S or S2C direction it travels before any receiver
     * for it is installed. An IllegalArgumentException from register is taken to mean the id is
     * already registered and is only logged, so the rest of the setup still runs.
     */
    override fun onInitializeClient() {
        LOGGER.info("Initializing CaptureXP Client")
        
        try {
            PayloadTypeRegistry.playC2S().register(
                RequestClaimChallengePayload.ID, 
                RequestClaimChallengePayload.CODEC
            )
            LOGGER.info("Successfully registered RequestClaimChallengePayload on client side")
        } catch (e: IllegalArgumentException) {
            LOGGER.info("RequestClaimChallengePayload already registered on client side, skipping registration")
        }
        
        try {
            PayloadTypeRegistry.playS2C().register(
                ClaimResponsePayload.ID,
                ClaimResponsePayload.CODEC
            )
            LOGGER.info("Successfully registered ClaimResponsePayload on client side")
        } catch (e: IllegalArgumentException) {
            LOGGER.info("ClaimResponsePayload already registered on client side, skipping registration")
        }
        
        try {
            PayloadTypeRegistry.playS2C().register(
                ChallengeDataPayload.ID,
                ChallengeDataPayload.CODEC
            )
            LOGGER.info("Successfully registered ChallengeDataPayload on client side")
        } catch (e: IllegalArgumentException) {
            LOGGER.info("ChallengeDataPayload already registered on client side, skipping registration")
        }
        
        // Parsing happens in the receiver, outside the executor; malformed JSON throws, the error
        // is logged, and neither the stored challenges nor the screen change.
        ClientPlayNetworking.registerGlobalReceiver(ChallengeDataPayload.ID) { payload, context ->
            try {
                val challengesJson = payload.challengesJson
                val timeUntilReset = payload.timeUntilReset
                
                val challenges = gson.fromJson(challengesJson, Array<DailyChallenge>::class.java).toList()
                
                // Update comes before open because openDailyChallengesScreen reads the fields that
                // updateChallengesData has just set; in the other order the screen would show the
                // previous data.
                context.client().execute {
                    updateChallengesData(challenges, timeUntilReset)
                    openDailyChallengesScreen()
                }
                
            } catch (e: Exception) {
                LOGGER.error("Error processing challenge data: ${e.message}")
                e.printStackTrace()
            }
        }
        
        ClientPlayNetworking.registerGlobalReceiver(ClaimResponsePayload.ID) { payload, context ->
            try {
                // Only failed claims are acted on, and a successful response is ignored here.
                // method_1507(null) is called only when field_1755 is a DailyChallengesScreen, so
                // any other value of field_1755 is left untouched.
                if (!payload.success) {
                    LOGGER.info("Claim for challenge ${payload.challengeId} failed, closing screen")
                    context.client().execute {
                        val currentScreen = context.client().field_1755
                        if (currentScreen is DailyChallengesScreen) {
                            context.client().method_1507(null)
                        }
                    }
                }
            } catch (e: Exception) {
                LOGGER.error("Error processing claim response: ${e.message}")
            }
        }
        
        try {
            PayloadTypeRegistry.playC2S().register(
                PurchaseRankPayload.ID,
                PurchaseRankPayload.CODEC
            )
            LOGGER.info("Successfully registered PurchaseRankPayload on client side")
        } catch (e: IllegalArgumentException) {
            LOGGER.info("PurchaseRankPayload already registered on client side, skipping registration")
        }
        
        try {
            PayloadTypeRegistry.playS2C().register(
                RankDataPayload.ID,
                RankDataPayload.CODEC
            )
            LOGGER.info("Successfully registered RankDataPayload on client side")
        } catch (e: IllegalArgumentException) {
            LOGGER.info("RankDataPayload already registered on client side, skipping registration")
        }
        
        try {
            PayloadTypeRegistry.playS2C().register(
                PurchaseRankResponsePayload.ID,
                PurchaseRankResponsePayload.CODEC
            )
            LOGGER.info("Successfully registered PurchaseRankResponsePayload on client side")
        } catch (e: IllegalArgumentException) {
            LOGGER.info("PurchaseRankResponsePayload already registered on client side, skipping registration")
        }
        
        ClientPlayNetworking.registerGlobalReceiver(RankDataPayload.ID) { payload, context ->
            try {
                // Both arrays are parsed before anything is stored, so a failure in either JSON
                // string leaves the previous rank data in place.
                val ranks = gson.fromJson(payload.ranksJson, Array<RankUnlock>::class.java).toList()
                val unlockedIds = gson.fromJson(payload.unlockedRanksJson, Array<String>::class.java).toSet()
                
                context.client().execute {
                    updateRankData(ranks, unlockedIds, payload.playerLevel)
                    // The rank data is always stored, but the screen is reopened only when
                    // field_1755 is null or already a RankUnlockScreen. For example, with a
                    // DailyChallengesScreen in field_1755, the new ranks wait until
                    // openRankUnlockScreen is next called.
                    if (context.client().field_1755 == null) {
                        openRankUnlockScreen()
                    } else if (context.client().field_1755 is RankUnlockScreen) {
                        openRankUnlockScreen()
                    }
                }
                
            } catch (e: Exception) {
                LOGGER.error("Error processing rank data: ${e.message}")
                e.printStackTrace()
            }
        }
        
        ClientPlayNetworking.registerGlobalReceiver(PurchaseRankResponsePayload.ID) { payload, context ->
            try {
                context.client().execute {
                    // With field_1724 null the message is dropped. A success message is shown only
                    // when it is non-empty, while a failure message is always shown, prefixed with
                    // the §c formatting code, even if empty.
                    val player = context.client().field_1724
                    if (payload.success) {
                        if (payload.message.isNotEmpty() && player != null) {
                            player.method_7353(class_2561.method_43470(payload.message), false)
                        }
                    } else {
                        if (player != null) {
                            player.method_7353(class_2561.method_43470("§c${payload.message}"), false)
                        }
                    }
                }
            } catch (e: Exception) {
                LOGGER.error("Error processing purchase response: ${e.message}")
            }
        }
        
        try {
            PayloadTypeRegistry.playS2C().register(
                BiomeDataPayload.ID,
                BiomeDataPayload.CODEC
            )
            LOGGER.info("Successfully registered BiomeDataPayload on client side")
        } catch (e: IllegalArgumentException) {
            LOGGER.info("BiomeDataPayload already registered on client side, skipping registration")
        }
        
        // The payload's map replaces biomeData as a whole on the client executor, and
        // getBiomesForPokemon reads it from there.
        ClientPlayNetworking.registerGlobalReceiver(BiomeDataPayload.ID) { payload, context ->
            try {
                context.client().execute {
                    biomeData = payload.biomeData
                }
            } catch (e: Exception) {
                LOGGER.error("Error processing biome data: ${e.message}")
            }
        }
    }
}
