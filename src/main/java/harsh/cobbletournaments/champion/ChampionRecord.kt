/*
 * Keeps the current champions, per-player title records and challenger cooldowns in one
 * Gson-serialised object at a fixed config path. load reads the file and migrates the legacy
 * single-champion fields into the champions map. The mutators only change memory, so save must be
 * called to persist them.
 */
package harsh.cobbletournaments.champion

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.nio.file.Files
import java.nio.file.Paths
import java.util.UUID

data class ChampionRecord(
    // championUUID -> championName
    val champions: MutableMap<String, String> = mutableMapOf(),
    val titleRecords: MutableMap<String, PlayerTitleRecord> = mutableMapOf(),
    // challengerUUID -> expiry timestamp in ms past which the 24h cooldown has elapsed
    val challengerCooldowns: MutableMap<String, Long> = mutableMapOf(),

    // Legacy single-champion fields, still read from older champion_record.json files.
    var championUUID: String? = null,
    var championName: String? = null,
) {
    /**
     * Creates the entry on the first defense and refreshes the stored name before incrementing, so
     * a new player starts at 1.
     */
    fun recordDefense(uuid: UUID, name: String) {
        val entry = titleRecords.getOrPut(uuid.toString()) { PlayerTitleRecord(name) }
        entry.name = name
        entry.defenses++
    }

    // Adds the player to the title-record table without counting a defense.
    fun ensureRecord(uuid: UUID, name: String) {
        val entry = titleRecords.getOrPut(uuid.toString()) { PlayerTitleRecord(name) }
        entry.name = name
    }

    fun getDefenses(uuid: UUID): Int = titleRecords[uuid.toString()]?.defenses ?: 0

    /**
     * The cooldown ends exactly at expiry, and a missing entry means no cooldown; expired entries
     * stay in the map.
     */
    fun isOnCooldown(uuid: UUID): Boolean {
        val expiry = challengerCooldowns[uuid.toString()] ?: return false
        return System.currentTimeMillis() < expiry
    }

    /**
     * Returns the milliseconds left, clamped at 0: an expiry 1000 ms in the past yields 0, not
     * -1000.
     */
    fun getCooldownRemaining(uuid: UUID): Long {
        val expiry = challengerCooldowns[uuid.toString()] ?: return 0L
        return (expiry - System.currentTimeMillis()).coerceAtLeast(0L)
    }

    fun addCooldown(uuid: UUID) {
        // 86,400,000 ms is 24 h; calling this again restarts the full window rather than extending
        // it.
        challengerCooldowns[uuid.toString()] = System.currentTimeMillis() + 86_400_000L
    }

    fun removeCooldown(uuid: UUID) {
        challengerCooldowns.remove(uuid.toString())
    }

    companion object {
        private val GSON: Gson = GsonBuilder().setPrettyPrinting().create()
        private val FILE = Paths.get("config/CobbleTournaments/champion_record.json")

        fun load(): ChampionRecord {
            return try {
                // Gson's fromJson returns null for empty input, which is why there is a second
                // fallback.
                val loaded = if (Files.exists(FILE)) GSON.fromJson(Files.readString(FILE), ChampionRecord::class.java) ?: ChampionRecord() else ChampionRecord()
                // Seed the champions map from the legacy single-champion fields when it is still empty.
                loaded.championUUID?.let { uuid ->
                    if (loaded.champions.isEmpty()) loaded.champions[uuid] = loaded.championName ?: ""
                }
                loaded
            } catch (e: Exception) {
                e.printStackTrace()
                // Any read or parse failure yields an empty record, so a later save would
                // overwrite the existing file.
                ChampionRecord()
            }
        }

        fun save(record: ChampionRecord) {
            try {
                Files.createDirectories(FILE.parent)
                Files.writeString(FILE, GSON.toJson(record))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
