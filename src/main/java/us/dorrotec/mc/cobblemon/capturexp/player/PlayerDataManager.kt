package us.dorrotec.mc.cobblemon.capturexp.player

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.io.File
import java.io.FileReader
import java.io.PrintWriter
import java.util.UUID
import net.minecraft.class_3222
import us.dorrotec.mc.cobblemon.capturexp.CaptureXP

/**
 * Cache of player data keyed by UUID, one file per player named "<uuid>.json". Username keys are
 * lowercased so lookups ignore case.
 */
object PlayerDataManager {
    private val gson: Gson = GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create()
    private val playerDataMap = mutableMapOf<UUID, PlayerXPData>()
    private val dataDir = File("config/capture_xp/players")
    private val usernameToUuidMap = mutableMapOf<String, UUID>()

    init {
        // Create data directory if it doesn't exist
        dataDir.mkdirs()

        // Loading runs before ranking so the username map is filled first. Ranking then pulls
        // every file into the cache.
        loadAllPlayerData()
        updateAllPlayerRanks()
    }

    private fun loadAllPlayerData() {
        if (!dataDir.exists()) {
            dataDir.mkdirs()
            return
        }

        // Only the username map is filled here; loadPlayerData does not cache. A file whose name
        // is not a UUID throws in fromString and is logged and skipped.
        dataDir.listFiles { file -> file.isFile && file.name.endsWith(".json") }?.forEach { file ->
            try {
                val uuid = UUID.fromString(file.nameWithoutExtension)
                val data = loadPlayerData(uuid)
                // Ensure username is in map
                data.username?.let { username ->
                    usernameToUuidMap[username.lowercase()] = uuid
                }
            } catch (e: Exception) {
                CaptureXP.LOGGER.error("Failed to load player data from file: ${file.name}", e)
            }
        }
    }

    fun getPlayerData(player: class_3222): PlayerXPData {
        // The name is compared case-sensitively, so a case-only rename still updates the stored
        // name and saves.
        val data = playerDataMap.getOrPut(player.method_5667()) { loadPlayerData(player.method_5667()) }
        // Update username if it has changed or wasn't set
        if (data.username != player.method_5477().string) {
            data.username = player.method_5477().string
            usernameToUuidMap[player.method_5477().string.lowercase()] = player.method_5667()
            savePlayerData(data)
        }
        return data
    }

    fun getPlayerDataByUsername(username: String): PlayerXPData? {
        val lowercaseUsername = username.lowercase()
        // Returns null for names never seen in a loaded file or from an online player.
        val uuid = usernameToUuidMap[lowercaseUsername] ?: return null
        return playerDataMap.getOrPut(uuid) { loadPlayerData(uuid) }
    }

    /**
     * Loading may write the file back when it repairs fields. A missing or unreadable file yields
     * fresh default data that is not saved here; an unreadable file is first copied to a .bak file,
     * since a later save replaces it.
     */
    private fun loadPlayerData(uuid: UUID): PlayerXPData {
        val file = File(dataDir, "$uuid.json")

        if (file.exists()) {
            try {
                // The return inside use leaves loadPlayerData directly, since use is inline.
                FileReader(file).use {
                    // Gson returns null for an empty file, and the call below then throws. The
                    // catch turns that into default data.
                    val data = gson.fromJson(it, PlayerXPData::class.java)
                    // Make sure the nextLevelExperience field is set
                    data.updateNextLevelExperience()

                    // Ensure title is never null or empty
                    if (data.title.isNullOrEmpty()) {
                        data.updateTitle()
                        savePlayerData(data)
                    }

                    // Initialize titles list if null
                    if (data.unlockedTitles == null) {
                        data.unlockedTitles = mutableSetOf()

                        // Add current title if it exists
                        if (!data.title.isNullOrEmpty()) {
                            data.unlockedTitles!!.add(data.title!!)
                        }

                        // Ensure level 1 title is unlocked
                        val startingTitle = CaptureXP.captureXPConfig.getTitleForLevel(1)
                        data.unlockedTitles!!.add(startingTitle)
                        savePlayerData(data)
                    } else {
                        // Ensure level 1 title is unlocked even for existing data
                        val startingTitle = CaptureXP.captureXPConfig.getTitleForLevel(1)
                        if (!data.unlockedTitles!!.contains(startingTitle)) {
                            data.unlockedTitles!!.add(startingTitle)
                            savePlayerData(data)
                        }
                    }

                    // Migrate old titles to new format
                    var migrationNeeded = false
                    // If two configured titles list the same old name, the later one in config
                    // order wins.
                    val oldTitlesToMigrate = mutableMapOf<String, String>()

                    // Build migration map from config
                    for (titleConfig in CaptureXP.captureXPConfig.titles) {
                        for (oldName in titleConfig.oldNames) {
                            oldTitlesToMigrate[oldName] = titleConfig.displayName
                        }
                    }

                    // Migrate unlocked titles
                    for ((oldTitle, newTitle) in oldTitlesToMigrate) {
                        // unlockedTitles is a set, so adding a new name that is already unlocked
                        // adds no duplicate.
                        if (data.unlockedTitles!!.contains(oldTitle)) {
                            data.unlockedTitles!!.remove(oldTitle)
                            data.unlockedTitles!!.add(newTitle)
                            migrationNeeded = true
                        }
                    }

                    // Migrate current title
                    if (data.title != null) {
                        val migratedTitle = CaptureXP.captureXPConfig.migrateTitle(data.title!!)
                        // A null result from migrateTitle leaves the title unchanged.
                        if (migratedTitle != null && migratedTitle != data.title) {
                            data.title = migratedTitle
                            migrationNeeded = true
                        }
                    }

                    // Save if migration was needed
                    if (migrationNeeded) {
                        // All migrations share this one save rather than one save per title.
                        savePlayerData(data)
                    }

                    // Update username map
                    data.username?.let { username ->
                        usernameToUuidMap[username.lowercase()] = uuid
                    }

                    return data
                }
            } catch (e: Exception) {
                CaptureXP.LOGGER.error("Failed to load player data for $uuid", e)
                // Keep a copy of the unreadable file so a later save does not destroy it.
                runCatching { file.copyTo(File(dataDir, "$uuid.json.bak"), overwrite = true) }
                    .onFailure { CaptureXP.LOGGER.error("Failed to back up player data for $uuid", it) }
            }
        }

        // Return default data if file doesn't exist or loading failed
        return PlayerXPData(uuid)
    }

    /**
     * nextLevelExperience is recomputed first so the saved value matches the saved level.
     */
    fun savePlayerData(data: PlayerXPData) {
        // Ensure nextLevelExperience is updated before saving
        data.updateNextLevelExperience()

        val file = File(dataDir, "${data.uuid}.json")

        try {
            // PrintWriter truncates the file before writing. Errors are logged and not rethrown,
            // so callers cannot tell that a save failed.
            PrintWriter(file).use {
                gson.toJson(data, it)
            }
        } catch (e: Exception) {
            CaptureXP.LOGGER.error("Failed to save player data for ${data.uuid}", e)
        }
    }

    fun saveAllData() {
        playerDataMap.values.forEach { savePlayerData(it) }
    }

    fun updateAllPlayerData() {
        if (!dataDir.exists()) {
            dataDir.mkdirs()
            return
        }

        val playerFiles = dataDir.listFiles { file -> file.isFile && file.name.endsWith(".json") }

        if (playerFiles.isNullOrEmpty()) {
            CaptureXP.LOGGER.info("No player data files found to update")
            return
        }

        var updatedCount = 0

        playerFiles.forEach { file ->
            try {
                val uuid = UUID.fromString(file.nameWithoutExtension)
                val data = loadPlayerData(uuid)

                var updated = false

                // Update title if it's empty
                if (data.title.isNullOrEmpty()) {
                    // Only players with an empty title count as updated, and only when updateTitle
                    // reports a change.
                    updated = data.updateTitle()
                }

                if (updated) {
                    savePlayerData(data)
                    updatedCount++
                }
            } catch (e: Exception) {
                CaptureXP.LOGGER.error("Failed to update player data from file: ${file.name}", e)
            }
        }

        CaptureXP.LOGGER.info("Updated $updatedCount player data files")
    }

    fun updateAllPlayerRanks() {
        try {
            // Load all player data into memory
            loadAllPlayerDataToMap()

            // Sort players by total experience (descending) and assign ranks
            val sortedPlayers = playerDataMap.values.sortedByDescending { it.totalExperience }

            sortedPlayers.forEachIndexed { index, playerData ->
                playerData.rank = index + 1
                savePlayerData(playerData)
            }
        } catch (e: Exception) {
            CaptureXP.LOGGER.error("Failed to update player ranks", e)
        }
    }

    private fun loadAllPlayerDataToMap() {
        if (!dataDir.exists()) {
            dataDir.mkdirs()
            return
        }

        dataDir.listFiles { file -> file.isFile && file.name.endsWith(".json") }?.forEach { file ->
            try {
                val uuid = UUID.fromString(file.nameWithoutExtension)
                // Entries already cached are kept, so in-memory changes are not replaced by older
                // disk contents.
                if (!playerDataMap.containsKey(uuid)) {
                    val data = loadPlayerData(uuid)
                    playerDataMap[uuid] = data
                }
                // Ensure username is in map
                playerDataMap[uuid]?.username?.let { username ->
                    usernameToUuidMap[username.lowercase()] = uuid
                }
            } catch (e: Exception) {
                CaptureXP.LOGGER.error("Failed to load player data from file: ${file.name}", e)
            }
        }
    }

    fun getPlayerRank(uuid: UUID): Int {
        // 0 means the player is not cached and has no rank.
        return playerDataMap[uuid]?.rank ?: 0
    }

    fun addPlayerExperience(player: class_3222, amount: Int): Boolean {
        val playerData = getPlayerData(player)
        // The level is captured before adding XP so every level crossed can be rewarded.
        val oldLevel = playerData.level
        val leveledUp = playerData.addExperience(amount)

        if (leveledUp) {
            // Get the new level from the player data
            val newLevel = playerData.level

            // Delegate level up handling to PlayerLevelManager
            PlayerLevelManager.onPlayerLevelUp(player, oldLevel, newLevel)
        }

        savePlayerData(playerData)
        // Each XP gain re-ranks and rewrites the file of every known player.
        updateAllPlayerRanks()

        return leveledUp
    }

    fun incrementCapturedCount(player: class_3222) {
        val playerData = getPlayerData(player)
        playerData.incrementCapturedCount()
        savePlayerData(playerData)
    }
}
