// Stand-in for Cobblemon's BattleFormat: singles or doubles, the rule set, and the level every Pokemon is
// brought to (-1 for none).
package com.cobblemon.mod.common.battles

data class BattleFormat(
    val battleType: BattleType = BattleTypes.SINGLES,
    val ruleSet: Set<String> = emptySet(),
    val adjustLevel: Int = -1,
) {
    companion object {
        val GEN_9_SINGLES = BattleFormat()
        val GEN_9_DOUBLES = BattleFormat(battleType = BattleTypes.DOUBLES)
    }
}
