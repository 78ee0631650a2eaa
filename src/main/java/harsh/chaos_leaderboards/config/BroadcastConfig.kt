/*
 * Reads broadcast.json from the Fabric config directory into a private Settings holder whose three
 * flags all default to true, and the is functions read that holder. The flags show the file only
 * after load has run. With no file, load creates the folder and writes the defaults. On a read or
 * parse error it prints to stderr and keeps the previous settings.
 */
package harsh.chaos_leaderboards.config

import com.google.gson.GsonBuilder
import java.io.FileReader
import java.io.FileWriter
import net.fabricmc.loader.api.FabricLoader

/**
 * Which catches are announced in chat. A missing file is written from the defaults; the keys a file
 * has override them.
 */
object BroadcastConfig {
    private val GSON = GsonBuilder().setPrettyPrinting().create()
    private val CONFIG_FILE = FabricLoader.getInstance().configDir.resolve("Chaos_Leaderboards/broadcast.json").toFile()

    /**
     * Replaced whole on a successful parse. Gson returns null for an empty file, and the let then
     * leaves the old values in place.
     */
    private var settings = Settings()

    private class Settings {
        var broadcastLegendary = true
        var broadcastShiny = true
        var broadcastFirstCatch = true
    }

    fun load() {
        if (!CONFIG_FILE.exists()) {
            CONFIG_FILE.parentFile.mkdirs()
            save()
            return
        }
        try {
            FileReader(CONFIG_FILE).use { reader ->
                GSON.fromJson(reader, Settings::class.java)?.let { settings = it }
            }
        } catch (e: Exception) {
            System.err.println("[Chaos Leaderboards] Error loading broadcast config: " + e.message)
        }
    }

    fun save() {
        try {
            FileWriter(CONFIG_FILE).use { writer -> GSON.toJson(settings, writer) }
        } catch (e: Exception) {
            System.err.println("[Chaos Leaderboards] Error saving broadcast config: " + e.message)
        }
    }

    fun isBroadcastLegendary() = settings.broadcastLegendary

    fun isBroadcastShiny() = settings.broadcastShiny

    fun isBroadcastFirstCatch() = settings.broadcastFirstCatch
}
