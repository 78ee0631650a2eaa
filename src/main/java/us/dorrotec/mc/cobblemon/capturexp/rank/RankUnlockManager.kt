/*
 * Tracks which rank ids each player has unlocked, caching them in memory and saving each player's
 * set as a JSON array of strings in a per-UUID file. When the object is first used, it creates the
 * directory and preloads every readable file. Players not yet loaded are read lazily on first
 * lookup or unlock. Purchase checks follow the fixed order of the default rank list, so each rank
 * needs the one before it plus a minimum player level.
 */
package us.dorrotec.mc.cobblemon.capturexp.rank

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import net.minecraft.class_3222
import us.dorrotec.mc.cobblemon.capturexp.CaptureXP
import us.dorrotec.mc.cobblemon.capturexp.player.PlayerDataManager
import java.io.File
import java.io.FileReader
import java.util.UUID

object RankUnlockManager {
    private val gson: Gson = GsonBuilder()
        .setPrettyPrinting()
        .disableHtmlEscaping()
        .create()

    private val dataDir = File("config/capture_xp/ranks")

    /**
     * Entries are never removed, so once a player is cached the map, not the file, is the source
     * of truth for the rest of the run.
     */
    private val playerRanksMap = mutableMapOf<UUID, MutableSet<String>>()

    init {
        dataDir.mkdirs()
        loadAllRanks()
    }

    fun getAvailableRanks(): List<RankUnlock> {
        return RankUnlock.DEFAULT_RANKS
    }

    fun getPlayerRanks(playerUuid: UUID): Set<String> {
        // An empty set is cached even when no file exists, so the file is not checked again for
        // that player.
        return playerRanksMap.getOrPut(playerUuid) {
            loadPlayerRanks(playerUuid)
        }
    }

    fun hasRank(playerUuid: UUID, rankId: String): Boolean {
        return getPlayerRanks(playerUuid).contains(rankId)
    }

    fun unlockRank(playerUuid: UUID, rankId: String) {
        val ranks = playerRanksMap.getOrPut(playerUuid) {
            loadPlayerRanks(playerUuid)
        }
        // Adding an id the player already holds leaves the set unchanged, yet the file is still
        // rewritten.
        ranks.add(rankId)
        savePlayerRanks(playerUuid, ranks)
    }

    fun getPreviousRank(rankId: String): RankUnlock? {
        val currentIndex = RankUnlock.DEFAULT_RANKS.indexOfFirst { it.id == rankId }
        // Index 0 (the first rank) and -1 (an unknown id) both mean there is no prerequisite.
        if (currentIndex <= 0) {
            return null
        }
        return RankUnlock.DEFAULT_RANKS[currentIndex - 1]
    }

    /**
     * The first failing check supplies the reason. For example, with ranks A, B and C, a player
     * holding only A who asks for C gets "Requires" plus B's display name before level is checked.
     */
    fun canPurchase(player: class_3222, rankId: String): Pair<Boolean, String> {
        val rank = RankUnlock.DEFAULT_RANKS.find { it.id == rankId } ?: return Pair(false, "Invalid rank")

        if (hasRank(player.method_5667(), rankId)) {
            return Pair(false, "Already unlocked")
        }

        val previousRank = getPreviousRank(rankId)
        if (previousRank != null && !hasRank(player.method_5667(), previousRank.id)) {
            return Pair(false, "Requires ${previousRank.displayName}")
        }

        val playerData = PlayerDataManager.getPlayerData(player)
        if (playerData.level < rank.levelRequired) {
            return Pair(false, "Level ${rank.levelRequired} required")
        }

        return Pair(true, "")
    }

    private fun loadAllRanks() {
        if (!dataDir.exists()) {
            dataDir.mkdirs()
            return
        }

        dataDir.listFiles { file -> file.isFile && file.name.endsWith(".json") }
            ?.forEach { file ->
                try {
                    // A file name that is not a UUID throws here and is logged and skipped.
                    val uuid = UUID.fromString(file.nameWithoutExtension)
                    val ranks = loadPlayerRanks(uuid)
                    playerRanksMap[uuid] = ranks
                } catch (e: Exception) {
                    CaptureXP.LOGGER.error("Failed to load rank data from file: ${file.name}", e)
                }
            }
    }

    private fun loadPlayerRanks(uuid: UUID): MutableSet<String> {
        val file = File(dataDir, "$uuid.json")
        if (file.exists()) {
            try {
                FileReader(file).use { reader ->
                    return gson.fromJson(reader, Array<String>::class.java).toMutableSet()
                }
            } catch (e: Exception) {
                CaptureXP.LOGGER.error("Failed to load rank data for $uuid", e)
                // Keep a copy of the unreadable file so a later save does not destroy it.
                runCatching { file.copyTo(File(dataDir, "$uuid.json.bak"), overwrite = true) }
                    .onFailure { CaptureXP.LOGGER.error("Failed to back up rank data for $uuid", it) }
            }
        }
        // A missing or unreadable file gives an empty set, and the next save overwrites the
        // original file.
        return mutableSetOf()
    }

    private fun savePlayerRanks(uuid: UUID, ranks: Set<String>) {
        val file = File(dataDir, "$uuid.json")
        try {
            val json = gson.toJson(ranks.toList())
            // Write errors are only logged, so memory can hold a rank that the file lacks.
            file.writeText(json)
        } catch (e: Exception) {
            CaptureXP.LOGGER.error("Failed to save rank data for $uuid", e)
        }
    }
}
