// Stand-in for Cobblemon's BattleTypes and BattleType: how many actors stand on a side and how many Pokemon
// each has on the field.
package com.cobblemon.mod.common.battles

import net.minecraft.class_2561

data class BattleType(val name: String, val displayName: class_2561, val actorsPerSide: Int, val slotsPerActor: Int)

object BattleTypes {
    val SINGLES = makeBattleType("singles", class_2561.method_43470("Singles"), 1, 1)
    val DOUBLES = makeBattleType("doubles", class_2561.method_43470("Doubles"), 1, 2)

    fun makeBattleType(name: String, displayName: class_2561, actorsPerSide: Int, slotsPerActor: Int) =
        BattleType(name, displayName, actorsPerSide, slotsPerActor)
}
