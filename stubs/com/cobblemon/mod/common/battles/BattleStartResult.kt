// Stand-in for Cobblemon's battle start results: the battle begun, or why none was.
package com.cobblemon.mod.common.battles

import com.cobblemon.mod.common.api.battles.model.PokemonBattle

abstract class BattleStartResult {
    fun ifErrored(action: (ErroredBattleStart) -> Unit): BattleStartResult {
        if (this is ErroredBattleStart) action(this)
        return this
    }
}

class SuccessfulBattleStart(val battle: PokemonBattle) : BattleStartResult()

class ErroredBattleStart(val reason: String) : BattleStartResult()
