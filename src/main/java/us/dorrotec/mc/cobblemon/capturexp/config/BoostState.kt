package us.dorrotec.mc.cobblemon.capturexp.config

import com.google.gson.GsonBuilder
import java.io.File
import us.dorrotec.mc.cobblemon.capturexp.CaptureXP

/**
 * Whether the XP and coin boost is on, kept in capture_xp/boost_state.json under the config folder
 * so it survives a restart.
 */
data class BoostState(val isActive: Boolean = false) {
    companion object {
        private val gson = GsonBuilder().setPrettyPrinting().create()

        private fun file(configDir: File) = File(configDir, "capture_xp/boost_state.json")

        /**
         * A missing or unreadable file reads as an inactive boost.
         */
        fun load(configDir: File): BoostState {
            val file = file(configDir)
            if (!file.exists()) return BoostState()
            return try {
                gson.fromJson(file.readText(), BoostState::class.java) ?: BoostState()
            } catch (e: Exception) {
                CaptureXP.LOGGER.error("Failed to load boost state, using inactive", e)
                BoostState()
            }
        }

        fun save(configDir: File, state: BoostState) {
            val file = file(configDir)
            file.parentFile.mkdirs()
            file.writeText(gson.toJson(state))
        }
    }
}
