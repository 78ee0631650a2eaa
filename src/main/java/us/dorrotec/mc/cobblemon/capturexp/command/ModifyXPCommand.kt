/*
 * Registers the operator-only /givexp and /takexp commands, each taking a target player and an
 * amount of at least 1. Giving leaves the arithmetic to PlayerDataManager.addPlayerExperience.
 * Taking rebuilds the level and in-level experience itself from the reduced total, then saves the
 * data and refreshes everyone's ranks. Both commands tell the target about a level change and
 * report the old and new levels to the sender.
 */
package us.dorrotec.mc.cobblemon.capturexp.command

import com.mojang.brigadier.CommandDispatcher
import com.mojang.brigadier.arguments.IntegerArgumentType
import com.mojang.brigadier.context.CommandContext
import kotlin.math.floor
import kotlin.math.pow
import net.minecraft.class_2168
import net.minecraft.class_2170
import net.minecraft.class_2186
import net.minecraft.class_2561
import net.minecraft.class_2583
import net.minecraft.class_5251
import net.minecraft.class_7157
import us.dorrotec.mc.cobblemon.capturexp.CaptureXP
import us.dorrotec.mc.cobblemon.capturexp.player.PlayerDataManager

object ModifyXPCommand {
    fun register(dispatcher: CommandDispatcher<class_2168>, registryAccess: class_7157, environment: class_2170.class_5364) {
        dispatcher.register(
            class_2170.method_9247("givexp")
                .requires { source -> source.method_9259(2) }
                .then(class_2170.method_9244("player", class_2186.method_9305())
                    .then(class_2170.method_9244("amount", IntegerArgumentType.integer(1))
                        .executes { context -> executeGive(context) }
                    )
                )
        )

        dispatcher.register(
            class_2170.method_9247("takexp")
                .requires { source -> source.method_9259(2) }
                .then(class_2170.method_9244("player", class_2186.method_9305())
                    .then(class_2170.method_9244("amount", IntegerArgumentType.integer(1))
                        .executes { context -> executeTake(context) }
                    )
                )
        )
    }

    private fun executeGive(context: CommandContext<class_2168>): Int {
        val source = context.source
        val targetPlayer = class_2186.method_9315(context, "player")
        val amount = IntegerArgumentType.getInteger(context, "amount")

        val oldData = PlayerDataManager.getPlayerData(targetPlayer)
        // The level is captured before the add so the feedback can show the values from before and
        // after.
        val oldLevel = oldData.level
        
        val leveledUp = PlayerDataManager.addPlayerExperience(targetPlayer, amount)
        
        // Refresh data to get the new level
        val newData = PlayerDataManager.getPlayerData(targetPlayer)
        val newLevel = newData.level

        // The message depends on the boolean returned by the add, not on a comparison of oldLevel
        // and newLevel.
        if (leveledUp) {
            val levelUpMessage = class_2561.method_43470("§f\u2ad5 ")
                .method_10852(
                    class_2561.method_43470("You are now level: $newLevel!")
                        .method_10862(class_2583.field_24360.method_27703(class_5251.method_27717(0xC4B5FD)))
                )
            targetPlayer.method_43496(levelUpMessage)
        }

        val feedback = class_2561.method_43470("§aGave §f$amount §aXP to §f${targetPlayer.method_5477().string}§a. Level: §f$oldLevel §a→ §f$newLevel§a.")
        source.method_9226({ feedback }, true)
        return 1
    }

    private fun executeTake(context: CommandContext<class_2168>): Int {
        val source = context.source
        val targetPlayer = class_2186.method_9315(context, "player")
        val amount = IntegerArgumentType.getInteger(context, "amount")

        val data = PlayerDataManager.getPlayerData(targetPlayer)
        val oldLevel = data.level
        // Removal clamps at zero, so taking 500 from a total of 120 leaves 0 rather than a
        // negative total.
        val newTotal = Math.max(0, data.totalExperience - amount)

        // The level and in-level experience are both derived from the clamped total so the three
        // fields agree. A total of 100 gives level 2 with 25 experience.
        val (newLevel, newCurrent) = calculateLevelAndXPFromTotal(newTotal)
        data.totalExperience = newTotal
        data.level = newLevel
        data.experience = newCurrent
        data.updateNextLevelExperience()
        data.updateTitle()

        // If level dropped, remove unqualified titles
        if (newLevel < oldLevel) {
            data.removeUnqualifiedTitles()
        }

        PlayerDataManager.savePlayerData(data)
        // Ranks are refreshed for everyone because lowering one total can change other players'
        // positions.
        PlayerDataManager.updateAllPlayerRanks()

        if (newLevel < oldLevel) {
            val levelDownMessage = class_2561.method_43470("§f\u2ad5 ")
                .method_10852(
                    class_2561.method_43470("Your trainer level dropped to: $newLevel.")
                        .method_10862(class_2583.field_24360.method_27703(class_5251.method_27717(0xFF5555)))
                )
            targetPlayer.method_43496(levelDownMessage)
        }

        val feedback = class_2561.method_43470("§aRemoved §f$amount §aXP from §f${targetPlayer.method_5477().string}§a. Level: §f$oldLevel §a→ §f$newLevel§a.")
        source.method_9226({ feedback }, true)
        return 1
    }

    /**
     * Walks up from level 1, adding each level's cost until the next cost no longer fits in
     * totalXP or the configured maximum is reached. Whatever remains becomes the experience within
     * the reached level. At the maximum level, all leftover points stay in current, and a maximum
     * of 1 or less returns level 1 with the whole total.
     */
    private fun calculateLevelAndXPFromTotal(totalXP: Int): Pair<Int, Int> {
        var level = 1
        var acc = 0
        val max = CaptureXP.captureXPConfig.maxPlayerLevel

        while (level < max) {
            // Level 1 costs floor(0 + 300) * 0.25 = 75. Level 2 costs floor(1 + 300 * 2^(1/7)) =
            // 332, times 0.25 = 83, so reaching level 3 takes 158 in total.
            val needed = (0.25 * floor((level - 1) + 300 * 2.0.pow((level - 1) / 7.0))).toInt()
            // A total exactly equal to acc + needed still advances the level, so 75 XP lands on
            // level 2 with 0 current.
            if (acc + needed > totalXP) break
            acc += needed
            level++
        }

        val current = totalXP - acc
        return Pair(level, current)
    }
}
