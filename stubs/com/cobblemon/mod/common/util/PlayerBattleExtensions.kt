// Stand-in for Cobblemon's player extensions: whether a player is in a battle.
package com.cobblemon.mod.common.util

import com.cobblemon.mod.common.battles.BattleRegistry
import net.minecraft.class_3222

fun class_3222.isInBattle(): Boolean = BattleRegistry.getBattleByParticipatingPlayer(this) != null
