package us.dorrotec.mc.cobblemon.capturexp.challenge

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.io.File
import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime
import java.util.UUID

/**
 * Tracks reroll data for a player
 */
data class RerollData(
    val playerId: UUID,
    var rerollsUsed: Int = 0,
    var lastResetTime: Long = System.currentTimeMillis()
) {
    companion object {
        private val gson: Gson = GsonBuilder().setPrettyPrinting().create()
        private val dataDir = File("config/capture_xp/rerolls")
        
        init {
            if (!dataDir.exists()) {
                dataDir.mkdirs()
            }
        }
        
        /**
         * Loads reroll data for a player
         */
        fun load(playerId: UUID): RerollData {
            val file = File(dataDir, "$playerId.json")
            return if (file.exists()) {
                try {
                    // Gson returns null for an empty file, and the !! turns that into an
                    // exception, so it falls into the catch below like any unreadable file.
                    gson.fromJson(file.readText(), RerollData::class.java)!!
                } catch (e: Exception) {
                    // A corrupt file yields a fresh record with zero rerolls used; nothing is
                    // written until save is called.
                    RerollData(playerId)
                }
            } else {
                RerollData(playerId)
            }
        }
        
        /**
         * Saves reroll data for a player
         */
        fun save(data: RerollData) {
            val file = File(dataDir, "${data.playerId}.json")
            file.writeText(gson.toJson(data))
        }
        
        /**
         * Gets the next midnight GMT+1 timestamp
         */
        private fun getNextResetTime(currentTime: Long): Long {
            // A fixed offset with no daylight saving, so the reset hour never shifts during the
            // year.
            val gmt1Zone = ZoneId.of("GMT+1")
            val currentDateTime = ZonedDateTime.ofInstant(Instant.ofEpochMilli(currentTime), gmt1Zone)
            val nextDay = currentDateTime.toLocalDate().plusDays(1)
            // Example: 23:30 GMT+1 on the 4th gives 00:00 GMT+1 on the 5th.
            return nextDay.atStartOfDay(gmt1Zone).toInstant().toEpochMilli()
        }
    }
    
    /**
     * Checks if reroll counter should be reset (new day at midnight GMT+1)
     */
    fun shouldReset(): Boolean {
        // The deadline is based on the last reset, not on the current day, so a record untouched
        // for several days still resets once.
        val resetTime = getNextResetTime(lastResetTime)
        return System.currentTimeMillis() >= resetTime
    }
    
    /**
     * Resets the reroll counter to start a new day
     */
    fun reset() {
        rerollsUsed = 0
        lastResetTime = System.currentTimeMillis()
    }
}
