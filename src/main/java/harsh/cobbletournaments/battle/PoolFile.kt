/*
 * Wraps a list of PoolEntry sets under a single pool field.
 */
package harsh.cobbletournaments.battle

data class PoolFile(
    val pool: List<PoolEntry>
)
