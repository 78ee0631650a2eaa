package us.dorrotec.mc.cobblemon.capturexp.player

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.io.File
import java.io.FileReader
import java.io.PrintWriter
import java.util.UUID
import net.minecraft.class_2960
import net.minecraft.class_3222
import us.dorrotec.mc.cobblemon.capturexp.CaptureXP

object CaptureRegistry {
    private val gson: Gson = GsonBuilder().setPrettyPrinting().create()
    private val captureDataMap: MutableMap<UUID, PlayerCaptureData> = mutableMapOf()
    /**
     * The path is relative to the process working directory, not to any world folder.
     */
    private val dataDir = File("config/capture_xp/captures")

    init {
        dataDir.mkdirs()
    }

    private fun getPlayerCaptureData(playerUuid: UUID): PlayerCaptureData {
        // The first lookup for a player reads their file, and later lookups use the cached object.
        // Entries are never removed, so every player seen stays in memory.
        return captureDataMap.getOrPut(playerUuid) { loadPlayerCaptureData(playerUuid) }
    }

    private fun loadPlayerCaptureData(uuid: UUID): PlayerCaptureData {
        val file = File(dataDir, "$uuid.json")
        return if (file.exists()) {
            try {
                FileReader(file).use { reader ->
                    gson.fromJson(reader, PlayerCaptureData::class.java)
                }
            } catch (e: Exception) {
                CaptureXP.LOGGER.error("Failed to load capture data for $uuid", e)
                // Keep a copy of the unreadable file so a later save does not destroy it.
                runCatching { file.copyTo(File(dataDir, "$uuid.json.bak"), overwrite = true) }
                    .onFailure { CaptureXP.LOGGER.error("Failed to back up capture data for $uuid", it) }
                PlayerCaptureData(uuid)
            }
        } else {
            PlayerCaptureData(uuid)
        }
    }

    private fun savePlayerCaptureData(data: PlayerCaptureData) {
        val file = File(dataDir, "${data.uuid}.json")
        try {
            // Write errors are logged, not thrown, so the caller still gets true for a new
            // species.
            PrintWriter(file).use { writer ->
                gson.toJson(data, writer)
            }
        } catch (e: Exception) {
            CaptureXP.LOGGER.error("Failed to save capture data for ${data.uuid}", e)
        }
    }

    /**
     * Check if this is a new species for the player and register it
     * Returns true if this is a NEW species catch, false if already caught
     */
    fun checkAndRegisterCapture(player: class_3222, speciesId: class_2960): Boolean {
        val uuid = player.method_5667()
        val captureData = getPlayerCaptureData(uuid)
        val speciesKey = speciesId.toString()

        // Species are compared by the identifier's string form, "namespace:path".
        val isNewCapture = !captureData.capturedSpecies.contains(speciesKey)

        if (isNewCapture) {
            captureData.capturedSpecies.add(speciesKey)
            // Only a new species triggers a write, so repeat catches never touch disk.
            savePlayerCaptureData(captureData)
        }

        return isNewCapture
    }

    /**
     * Check if the player has captured this species before
     */
    fun hasCaptured(player: class_3222, speciesId: class_2960): Boolean {
        val uuid = player.method_5667()
        val captureData = getPlayerCaptureData(uuid)
        return captureData.capturedSpecies.contains(speciesId.toString())
    }

    /**
     * Get the total number of unique species captured by this player
     */
    fun getUniqueCaptureCount(player: class_3222): Int {
        val uuid = player.method_5667()
        val captureData = getPlayerCaptureData(uuid)
        return captureData.capturedSpecies.size
    }

    /**
     * Save all loaded player data
     */
    fun saveAllData() {
        captureDataMap.values.forEach { savePlayerCaptureData(it) }
    }
}
