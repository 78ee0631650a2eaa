package harsh.cobbletournaments.arena

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.io.File
import net.fabricmc.loader.api.FabricLoader
import net.minecraft.class_243
import org.slf4j.LoggerFactory

/**
 * Loads arena positions from config/CobbleTournaments/positions.json.
 * Arenas are assigned to matches in round-robin order (matchIndex % arenaCount).
 *
 * If positions.json does not exist on first launch, a template is created
 * with four default arenas for the admin to configure.
 */
object ArenaManager {

    private val LOGGER = LoggerFactory.getLogger("CobbleTournaments/ArenaManager")
    private val gson: Gson = GsonBuilder().setPrettyPrinting().create()

    private var arenas: List<ArenaConfig> = emptyList()

    fun load() {
        val file = positionsFile()

        if (!file.exists()) {
            // The template is only written here, not loaded, so no arenas exist until the file is
            // edited and reload() runs.
            writeTemplate(file)
            LOGGER.warn("[ArenaManager] positions.json not found — created a template at {}. Configure your arena positions.", file.path)
            arenas = emptyList()
            return
        }

        try {
            // An empty file parses to null, and reading arenas then throws into the catch below.
            val data = gson.fromJson(file.readText(), PositionsFile::class.java)
            arenas = data.arenas
            LOGGER.info("[ArenaManager] Loaded {} arena(s) from positions.json", arenas.size)
        } catch (e: Exception) {
            LOGGER.error("[ArenaManager] Failed to parse positions.json: {}", e.message)
            // A parse failure clears any arenas loaded earlier, so getArenaSlot returns null.
            arenas = emptyList()
        }
    }

    fun reload() = load()

    fun arenaCount(): Int = arenas.size

    /**
     * Returns the battle position for match [matchIndex].
     * Arenas are reused in round-robin order so the admin never needs
     * to place one arena per match.
     *
     * Returns null if no arenas are configured.
     */
    fun getArenaSlot(matchIndex: Int): ArenaSlot? {
        if (arenas.isEmpty()) return null
        // matchIndex must not be negative, since Kotlin's % keeps the sign and the index would be
        // out of range. With 4 arenas, match 5 uses index 1 (Arena 2).
        val arena = arenas[matchIndex % arenas.size]
        // With centerZ 0.5 and offset 5.0, player 1 stands at Z -4.5 and player 2 at Z 5.5, so
        // they are 2 × offset = 10 blocks apart.
        return ArenaSlot(
            world    = arena.world,
            player1X = arena.centerX,
            player1Y = arena.centerY,
            player1Z = arena.centerZ - arena.offset,
            player1Yaw = 0f,          // P1 faces south (+Z direction)
            player2X = arena.centerX,
            player2Y = arena.centerY,
            player2Z = arena.centerZ + arena.offset,
            player2Yaw = 180f,        // P2 faces north (-Z direction)
            centerPos = class_243(arena.centerX, arena.centerY, arena.centerZ),
        )
    }

    private fun positionsFile(): File {
        val dir = FabricLoader.getInstance().configDir
            .resolve("CobbleTournaments")
            .toFile()
        // The folder must exist before writeTemplate can create the file.
        dir.mkdirs()
        return File(dir, "positions.json")
    }

    private fun writeTemplate(file: File) {
        val template = PositionsFile(
            arenas = listOf(
                ArenaConfig(name = "Arena 1", centerX = 0.5,   centerY = 64.0, centerZ = 0.5,   offset = 5.0),
                ArenaConfig(name = "Arena 2", centerX = 50.5,  centerY = 64.0, centerZ = 0.5,   offset = 5.0),
                ArenaConfig(name = "Arena 3", centerX = 100.5, centerY = 64.0, centerZ = 0.5,   offset = 5.0),
                ArenaConfig(name = "Arena 4", centerX = 150.5, centerY = 64.0, centerZ = 0.5,   offset = 5.0),
            )
        )
        file.writeText(gson.toJson(template))
    }
}
