/*
 * Appends timestamped one-line records of level-cap changes and cancelled battles to a plain-text
 * log file picked by the current date. Both public methods build a pipe-separated line and pass it
 * to write, the only code that touches the file system; write swallows its own errors, so a failed
 * write never reaches callers.
 */
package harsh.cobbletournaments.util

import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths
import java.nio.file.StandardOpenOption
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.UUID

object LevelChangeLogger {

    private val DATE_FMT = DateTimeFormatter.ofPattern("yyyy-MM-dd")
    private val DATETIME_FMT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
    /**
     * The path is relative, so it resolves against the process working directory.
     */
    private val LOG_DIR: Path = Paths.get("logs/cobbletournaments")

    private fun write(line: String) {
        try {
            Files.createDirectories(LOG_DIR)
            // The name carries the local date, so each calendar day gets its own file.
            val file = LOG_DIR.resolve("party-changes-${LocalDateTime.now().format(DATE_FMT)}.log")
            // CREATE with APPEND makes the first write of the day create the file and each later
            // write add to its end.
            Files.writeString(file, "$line\n", StandardOpenOption.CREATE, StandardOpenOption.APPEND)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun ts() = LocalDateTime.now().format(DATETIME_FMT)

    /** Logs a Pokémon's level being changed by the level cap. */
    fun logLevelCap(
        playerName: String,
        playerUUID: UUID,
        pokemonSpecies: String,
        levelFrom: Int,
        levelTo: Int,
        context: String
    ) {
        write(
            "[${ts()}] LEVEL_CAP | Context: $context | Player: $playerName ($playerUUID) | " +
            "Pokemon: $pokemonSpecies | Level: $levelFrom -> $levelTo"
        )
    }

    /** Logs a cancelled battle between two players. */
    fun logBattleCancelled(
        context: String,
        player1Name: String,
        player1UUID: UUID,
        player2Name: String,
        player2UUID: UUID,
        reason: String
    ) {
        write(
            "[${ts()}] BATTLE_CANCELLED | Context: $context | " +
            "Players: $player1Name ($player1UUID) vs $player2Name ($player2UUID) | " +
            "Reason: $reason"
        )
    }

}
