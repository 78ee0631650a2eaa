package harsh.cobbletournaments.champion

/**
 * Holds a champion title holder's name and the number of successful defenses.
 *
 * Every property has a default value, so a no-argument constructor is available.
 */
data class PlayerTitleRecord(
    var name: String = "",
    var defenses: Int = 0
)
