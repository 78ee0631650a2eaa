/*
 * Keeps each player's daily hunt challenges in an in-memory map keyed by UUID, backed by one
 * pretty-printed JSON file per player in the challenges folder. Every lookup goes through
 * getPlayerChallenges, which loads or creates the record on first use. It also replaces the set
 * once the daily boundary has passed and saves right away. Capture and defeat events advance
 * matching challenges and pay rewards on completion, while the claim methods pay completed,
 * unclaimed ones later. savePlayerChallenges both writes the file and puts the record into the
 * map.
 */
package us.dorrotec.mc.cobblemon.capturexp.challenge

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import java.io.File
import java.io.FileReader
import java.io.FileWriter
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import net.minecraft.class_2561
import net.minecraft.class_2583
import net.minecraft.class_3222
import net.minecraft.class_5250
import net.minecraft.class_5251
import us.dorrotec.mc.cobblemon.capturexp.CaptureXP
import us.dorrotec.mc.cobblemon.capturexp.network.NetworkManager

object DailyChallengeManager {
    /**
     * The path is relative, so it resolves against the server's working directory.
     */
    private val CHALLENGES_DIR = File("config/capture_xp/challenges")
    private val gson: Gson = GsonBuilder().setPrettyPrinting().create()

    // Player UUID -> PlayerChallenges
    private val playerChallenges = ConcurrentHashMap<UUID, PlayerChallenges>()

    /**
     * savePlayerChallenges recreates the folder if it is missing, so files can still be written
     * without this call.
     */
    fun initialize() {
        if (!CHALLENGES_DIR.exists()) {
            CHALLENGES_DIR.mkdirs()
        }
    }

    /**
     * Records stay cached for the life of the process. A refresh swaps in a new set and is written
     * at once, so a restart reloads that set rather than generating another.
     */
    fun getPlayerChallenges(player: class_3222): PlayerChallenges {
        val uuid = player.method_5667()
        val challenges = playerChallenges.getOrPut(uuid) { loadPlayerChallenges(uuid) }

        // Check if challenges need refreshing
        if (challenges.shouldRefresh()) {
            challenges.refreshChallenges()
            savePlayerChallenges(challenges)
        }

        return challenges
    }

    /**
     * Works by UUID alone, so it can serve offline players. For a UUID with no file, it generates
     * and writes a new set.
     */
    fun getPlayerChallenges(uuid: UUID): PlayerChallenges {
        val challenges = playerChallenges.getOrPut(uuid) { loadPlayerChallenges(uuid) }

        // Check if challenges need refreshing
        if (challenges.shouldRefresh()) {
            challenges.refreshChallenges()
            savePlayerChallenges(challenges)
        }

        return challenges
    }

    fun updateCaptureProgress(player: class_3222, pokemonSpecies: String) {
        updateChallengeProgress(player, pokemonSpecies, ChallengeType.CAPTURE)
    }

    fun updateDefeatProgress(player: class_3222, pokemonSpecies: String) {
        updateChallengeProgress(player, pokemonSpecies, ChallengeType.DEFEAT)
    }

    /**
     * Every challenge matching both the event type and the species, compared case-insensitively,
     * gets one incrementProgress call. Any match makes the set dirty, and the set is written once
     * after the loop rather than once per challenge.
     */
    private fun updateChallengeProgress(
        player: class_3222,
        pokemonSpecies: String,
        type: ChallengeType
    ) {
        val challenges = getPlayerChallenges(player)
        var shouldSave = false

        for (challenge in challenges.challenges) {
            if (challenge.type == type && challenge.pokemonSpecies.equals(pokemonSpecies, ignoreCase = true)) {
                val wasCompleted = challenge.incrementProgress()
                shouldSave = true

                // If the challenge was just completed, provide feedback and give rewards
                if (wasCompleted && !challenge.claimed) {
                    val action = if (challenge.type == ChallengeType.CAPTURE) "caught" else "defeated"
                    // For example, "pikachu" becomes "Pikachu"; only the first character changes.
                    val pokemonNameCapitalized = challenge.pokemonSpecies.replaceFirstChar { it.uppercase() }

                    // Send a message to the player
                    val completionMessage: class_5250 = class_2561.method_43470("§f⧡ ")
                        .method_10852(
                            class_2561.method_43470("You $action $pokemonNameCapitalized and completed a hunt!")
                                .method_10862(class_2583.field_24360.method_27703(class_5251.method_27717(0xEDD379))))
                    player.method_7353(completionMessage, false)

                    // Give the reward immediately when the challenge is completed
                    val rewardsGiven = CaptureXP.getInstance().giveRewards(player, challenge)
                    if (rewardsGiven) {
                        challenge.claim()
                    }
                }
            }
        }

        if (shouldSave) {
            savePlayerChallenges(challenges)
        }
    }

    /**
     * For example, CAPTURE with count 3 and species "zubat" gives "Capture 3 Zubats"; with a count
     * of 1 no "s" is added. Every type other than CAPTURE reads as Defeat.
     */
    fun getReadableChallengeDescription(challenge: DailyChallenge): String {
        val action = if (challenge.type == ChallengeType.CAPTURE) "Capture" else "Defeat"
        return "$action ${challenge.count} ${challenge.pokemonSpecies.capitalize()}${if (challenge.count > 1) "s" else ""}"
    }

    /**
     * Returns false for an unknown id, a challenge that is not completed, or one already claimed.
     * The file is saved only when payment succeeds, so a failed payment can be tried again.
     */
    fun claimChallengeReward(player: class_3222, challengeId: String): Boolean {
        val challenges = getPlayerChallenges(player)
        val challenge = challenges.challenges.find { it.id == challengeId } ?: return false

        // Check if the challenge is completed and hasn't been claimed yet
        if (challenge.completed && !challenge.claimed) {
            // Try to give the reward
            val rewardsGiven = CaptureXP.getInstance().giveRewards(player, challenge)

            if (rewardsGiven) {
                // Mark the challenge as claimed
                challenge.claim()
                savePlayerChallenges(challenges)
            }

            return rewardsGiven
        }

        return false
    }

    /**
     * Pays only a player who is online: if the server's player list has no entry for the UUID, it
     * returns false and changes nothing. On success it saves and sends the updated challenge data
     * to that player.
     */
    fun challengeClaim(playerUuid: UUID, challengeId: String): Boolean {
        // Get the player's challenge data
        val playerData = getPlayerChallenges(playerUuid)

        // Find the challenge
        val challenge = playerData.challenges.find { it.id == challengeId }
        // Checking these first means only a completed, unclaimed challenge is paid.
        if (challenge == null || !challenge.completed || challenge.claimed) {
            return false
        }

        // Get the player object if they're online
        val server = CaptureXP.getInstance().server
        val player = server.method_3760().method_14602(playerUuid)

        // giveRewards pays, then marks the challenge claimed.
        if (player != null && CaptureXP.giveRewards(player, challenge)) {
            // Save player data
            savePlayerChallenges(playerData)
            NetworkManager.sendChallengesData(player)

            return true
        }

        return false
    }

    private fun givePlayerCoins(player: class_3222, amount: Int) {
        try {
            // First create a command string to run
            val command = "balance give ${player.method_5477().string} $amount"

            // Execute the command using the server's command source
            player.field_13995.method_3734().method_44252(player.field_13995.method_3739(), command)

            CaptureXP.LOGGER.info("Awarded $amount coins to player ${player.method_5477().string} from daily challenge")
        } catch (e: Exception) {
            CaptureXP.LOGGER.error("Error giving coins to player ${player.method_5477().string}: ${e.message}")
        }
    }

    /**
     * A missing file yields a newly generated set that is written at once. A file that fails to
     * read or parse is logged and replaced by a new set held only in memory, and the bad file
     * stays on disk until the next save overwrites it.
     */
    private fun loadPlayerChallenges(uuid: UUID): PlayerChallenges {
        val file = File(CHALLENGES_DIR, "$uuid.json")
        if (!file.exists()) {
            val challenges = PlayerChallenges(uuid)
            challenges.refreshChallenges()
            savePlayerChallenges(challenges)
            return challenges
        }

        try {
            FileReader(file).use { reader ->
                // Use an anonymous subclass of TypeToken to handle generics properly
                val type = object : TypeToken<PlayerChallenges>() {}.type
                return gson.fromJson(reader, type)
            }
        } catch (e: Exception) {
            CaptureXP.LOGGER.error("Error loading player challenges for $uuid: ${e.message}")
            val challenges = PlayerChallenges(uuid)
            challenges.refreshChallenges()
            return challenges
        }
    }

    /**
     * Each save overwrites the whole file. The map entry is set only after a successful write, and
     * errors are logged rather than thrown, so callers never learn that a save failed.
     */
    fun savePlayerChallenges(challenges: PlayerChallenges) {
        val file = File(CHALLENGES_DIR, "${challenges.uuid}.json")
        try {
            if (!file.parentFile.exists()) {
                file.parentFile.mkdirs()
            }

            FileWriter(file).use { writer ->
                gson.toJson(challenges, writer)
            }

            // Update cache
            playerChallenges[challenges.uuid] = challenges
        } catch (e: Exception) {
            CaptureXP.LOGGER.error("Error saving player challenges for ${challenges.uuid}: ${e.message}")
        }
    }

    /**
     * Rewrites every cached record; entries stay in the map afterwards.
     */
    fun saveAllChallenges() {
        playerChallenges.values.forEach { challenges ->
            savePlayerChallenges(challenges)
        }
    }

}
