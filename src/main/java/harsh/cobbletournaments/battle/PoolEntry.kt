/*
 * One pool set for a species: moves, nature, ability, an optional held item, and EV and IV maps.
 */
package harsh.cobbletournaments.battle

data class PoolEntry(
    val species: String,
    val moves: List<String>,
    val nature: String,
    val ability: String,
    val item: String?,
    val evs: Map<String, Int>,
    val ivs: Map<String, Int>
)
