/*
 * Loads a JSON config of a given class from config/capture_xp, parsing the file when it exists and
 * otherwise writing the class's defaults to a new file and returning them.
 */
package us.dorrotec.mc.cobblemon.capturexp.config

import com.google.gson.GsonBuilder
import java.io.File
import java.io.FileReader
import java.io.PrintWriter

class ConfigBuilder<T> private constructor(private val clazz: Class<T>, private val path: String) {
    companion object {
        fun <T> load(clazz: Class<T>, path: String): T {
            return ConfigBuilder(clazz, path)._load()
        }
    }

    fun _load(): T {
        val gson = GsonBuilder().disableHtmlEscaping().setPrettyPrinting().create()
        // The defaults come from the class's no-argument constructor, so T must have one. These
        // defaults are also what is returned when reading or parsing the file throws.
        val defaultConfig = clazz.getDeclaredConstructor().newInstance()

        // The path is relative to the working directory, so load(Foo::class.java, "xp") reads
        // config/capture_xp/xp.json.
        val configFile = File("config/capture_xp/${path}.json")
        configFile.parentFile.mkdirs()

        var config: T = defaultConfig

        if (configFile.exists()) {
            try {
                val fileReader = FileReader(configFile)
                fileReader.use { config = gson.fromJson(it, clazz) }
                println("Loaded config from $path.json")
            } catch (e: Exception) {
                println("Error reading config file $path.json: ${e.message}")
                e.printStackTrace()
            }
        } else {
            println("Config file $path.json not found, using defaults")
            val pw = PrintWriter(configFile)
            gson.toJson(defaultConfig, pw)
            pw.close()
        }
        return config
    }
}
