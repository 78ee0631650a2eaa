/*
 * Holds the level display settings and resolves which settings apply to a given level. load reads
 * level_display.json under the given directory, or creates it with defaults. Each successful parse
 * is cached in instance, which get() returns. Before any successful parse, get() hands out fresh
 * defaults, because creating the default file does not set instance.
 */
package us.dorrotec.mc.cobblemon.capturexp.config

import com.google.gson.GsonBuilder
import java.io.File
import java.io.FileReader
import java.io.PrintWriter
import us.dorrotec.mc.cobblemon.capturexp.CaptureXP

data class LevelDisplayConfig(
    val defaultSettings: LevelDisplaySettings = LevelDisplaySettings(),
    val shadow: ShadowSettings = ShadowSettings(),
    val levelOverrides: Map<Int, LevelDisplaySettings> = emptyMap(),
    val rangeOverrides: List<LevelRangeOverride> = listOf(
        LevelRangeOverride(1, 9, LevelDisplaySettings()),
        LevelRangeOverride(10, 19, LevelDisplaySettings()),
        LevelRangeOverride(20, 29, LevelDisplaySettings()),
        LevelRangeOverride(30, 39, LevelDisplaySettings()),
        LevelRangeOverride(40, 49, LevelDisplaySettings()),
        LevelRangeOverride(50, 59, LevelDisplaySettings()),
        LevelRangeOverride(60, 69, LevelDisplaySettings()),
        LevelRangeOverride(70, 79, LevelDisplaySettings()),
        LevelRangeOverride(80, 89, LevelDisplaySettings()),
        LevelRangeOverride(90, 99, LevelDisplaySettings()),
        LevelRangeOverride(100, 100, LevelDisplaySettings())
    )
) {
    companion object {
        private val gson = GsonBuilder().setPrettyPrinting().create()
        private var instance: LevelDisplayConfig? = null

        fun load(configDir: File): LevelDisplayConfig {
            val configFile = File(configDir, "capture_xp/level_display.json")
            configFile.parentFile.mkdirs()

            if (!configFile.exists()) {
                CaptureXP.LOGGER.info("Creating default level display config")
                val defaultConfig = LevelDisplayConfig()
                save(configDir, defaultConfig)
                return defaultConfig
            }

            // On a parse failure instance is left unchanged, so a reload keeps the last good
            // settings, or plain defaults if nothing was ever loaded.
            return try {
                FileReader(configFile).use { reader ->
                    instance = gson.fromJson(reader, LevelDisplayConfig::class.java)
                    CaptureXP.LOGGER.info("Loaded level display config")
                    instance!!
                }
            } catch (e: Exception) {
                CaptureXP.LOGGER.error("Failed to load level display config, keeping the current settings", e)
                // A file that fails to parse is left as it is so that it can be corrected and loaded again.
                instance ?: LevelDisplayConfig()
            }
        }

        /**
         * Write errors are logged rather than thrown, so load still returns the defaults it
         * created even when the file could not be written.
         */
        private fun save(configDir: File, config: LevelDisplayConfig) {
            val configFile = File(configDir, "capture_xp/level_display.json")
            configFile.parentFile.mkdirs()

            try {
                PrintWriter(configFile).use { writer ->
                    writer.println(gson.toJson(config))
                }
            } catch (e: Exception) {
                CaptureXP.LOGGER.error("Failed to save level display config", e)
            }
        }

        fun get(): LevelDisplayConfig {
            return instance ?: LevelDisplayConfig()
        }
    }

    /**
     * An exact levelOverrides entry wins first, then the first range in list order that contains
     * the level, then defaultSettings. For example, with an override for level 25, level 25 uses
     * that override while level 24 uses the 20–29 range.
     */
    fun getSettingsForLevel(level: Int): LevelDisplaySettings {
        levelOverrides[level]?.let { return it }

        rangeOverrides.find { level in it.minLevel..it.maxLevel }?.settings?.let { return it }

        return defaultSettings
    }
}
