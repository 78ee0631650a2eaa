/*
 * Registers /setlevel for sources at permission level 2, taking a player and a level from 1 to the
 * configured maximum, which the argument type enforces before execute runs. execute resets the
 * player's level data, walks it back up one level at a time to rebuild the total experience,
 * refreshes the title and rank data, saves, and reports the old and new level to the sender.
 */
package us.dorrotec.mc.cobblemon.capturexp.command

import com.mojang.brigadier.CommandDispatcher
import com.mojang.brigadier.arguments.IntegerArgumentType
import com.mojang.brigadier.context.CommandContext
import net.minecraft.class_2168
import net.minecraft.class_2170
import net.minecraft.class_2186
import net.minecraft.class_2561
import net.minecraft.class_7157
import us.dorrotec.mc.cobblemon.capturexp.CaptureXP
import us.dorrotec.mc.cobblemon.capturexp.player.PlayerDataManager

/**
 * Operator command that sets a player's trainer level, with no XP into it. The total experience
 * becomes what reaching that level costs, so ranks and /takexp agree with the new level.
 */
object SetLevelCommand {
    fun register(dispatcher: CommandDispatcher<class_2168>, registryAccess: class_7157, environment: class_2170.class_5364) {
        dispatcher.register(
            class_2170.method_9247("setlevel")
                .requires { source -> source.method_9259(2) }
                .then(class_2170.method_9244("player", class_2186.method_9305())
                    .then(class_2170.method_9244("level", IntegerArgumentType.integer(1, CaptureXP.captureXPConfig.maxPlayerLevel))
                        .executes { context -> execute(context) }
                    )
                )
        )
    }

    private fun execute(context: CommandContext<class_2168>): Int {
        val targetPlayer = class_2186.method_9315(context, "player")
        val level = IntegerArgumentType.getInteger(context, "level")

        val data = PlayerDataManager.getPlayerData(targetPlayer)
        val oldLevel = data.level
        data.level = 1
        data.experience = 0
        data.totalExperience = 0
        // Sums the cost of each level below the target, read at that level: for level 3 it adds
        // the cost at level 1, then at level 2. Level 1 skips the loop and leaves the total at 0.
        while (data.level < level) {
            data.totalExperience += data.xpForNextLevel()
            data.level++
        }
        // Called after the loop, once level holds its final value.
        data.updateNextLevelExperience()
        data.updateTitle()
        // The titles held become exactly those up to the new level.
        data.cleanupUnlockedTitles()
        data.removeUnqualifiedTitles()

        PlayerDataManager.savePlayerData(data)
        PlayerDataManager.updateAllPlayerRanks()

        val feedback = class_2561.method_43470("§aSet §f${targetPlayer.method_5477().string}§a's trainer level: §f$oldLevel §a→ §f$level§a.")
        context.source.method_9226({ feedback }, true)
        return 1
    }
}
