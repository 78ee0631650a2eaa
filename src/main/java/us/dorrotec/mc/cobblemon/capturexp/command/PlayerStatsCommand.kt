/*
 * Registers /stats with no permission check. It shows rank, level, in-level experience and total
 * experience for the sender, for an online player chosen by selector, or for a username looked up
 * in stored player data. Every path that finds data refreshes all player ranks before reading the
 * rank. Each builds the same multi-line message and sends it only to the sender.
 */
package us.dorrotec.mc.cobblemon.capturexp.command

import com.mojang.brigadier.CommandDispatcher
import com.mojang.brigadier.arguments.StringArgumentType
import com.mojang.brigadier.context.CommandContext
import net.minecraft.class_2168
import net.minecraft.class_2170
import net.minecraft.class_2186
import net.minecraft.class_2561
import net.minecraft.class_3222
import net.minecraft.class_7157
import us.dorrotec.mc.cobblemon.capturexp.player.PlayerDataManager

object PlayerStatsCommand {
    fun register(dispatcher: CommandDispatcher<class_2168>, registryAccess: class_7157, environment: class_2170.class_5364) {
        dispatcher.register(
            class_2170.method_9247("stats")
                .executes { context -> executeForSelf(context) }
                .then(class_2170.method_9244("username", StringArgumentType.word())
                    .executes { context -> executeForOfflinePlayer(context) }
                )
                .then(class_2170.method_9244("player", class_2186.method_9305())
                    .executes { context -> executeForOther(context) }
                )
        )
    }

    private fun executeForSelf(context: CommandContext<class_2168>): Int {
        // A non-player source gets no reply at all, just a result of 0.
        val player = context.source.method_44023() ?: return 0
        return showStats(context.source, player)
    }

    private fun executeForOther(context: CommandContext<class_2168>): Int {
        val player = class_2186.method_9315(context, "player")
        return showStats(context.source, player)
    }

    private fun executeForOfflinePlayer(context: CommandContext<class_2168>): Int {
        val username = StringArgumentType.getString(context, "username")
        // The lookup uses the name as typed. When no stored data matches, the sender sees an error
        // and the command returns 0 without touching ranks.
        val playerData = PlayerDataManager.getPlayerDataByUsername(username)
            ?: run {
                context.source.method_9226({ class_2561.method_43470("§cPlayer data not found for $username") }, false)
                return 0
            }

        // Ranks are refreshed before the rank is read below, as showStats also does.
        PlayerDataManager.updateAllPlayerRanks()

        // The username line echoes the argument exactly as the sender typed it, not a stored name.
        val message = class_2561.method_43470("\n§7§lStats\n")
            .method_10852(class_2561.method_43470("§7Username: §f$username\n"))
            .method_10852(class_2561.method_43470("§7Trainer Rank: §f#${playerData.rank}\n"))
            .method_10852(class_2561.method_43470("§7Trainer Level: §f${playerData.level}\n"))
            .method_10852(class_2561.method_43470("§7Experience: §f${playerData.experience}§f/§f${playerData.xpForNextLevel()}\n"))
            .method_10852(class_2561.method_43470("§7Total Experience: §f${playerData.totalExperience}\n"))

        context.source.method_9226({ message }, false)
        return 1
    }

    /**
     * This method is shared by the self and selector paths, and the message here uses the player's
     * current name.
     */
    private fun showStats(source: class_2168, targetPlayer: class_3222): Int {
        // Update ranks for all players before showing stats
        PlayerDataManager.updateAllPlayerRanks()
        
        val playerData = PlayerDataManager.getPlayerData(targetPlayer)
        
        val message = class_2561.method_43470("\n§7§lStats\n")
            .method_10852(class_2561.method_43470("§7Username: §f${targetPlayer.method_5477().string}\n"))
            .method_10852(class_2561.method_43470("§7Trainer Rank: §f#${playerData.rank}\n"))
            .method_10852(class_2561.method_43470("§7Trainer Level: §f${playerData.level}\n"))
            .method_10852(class_2561.method_43470("§7Experience: §f${playerData.experience}§f/§f${playerData.xpForNextLevel()}\n"))
            .method_10852(class_2561.method_43470("§7Total Experience: §f${playerData.totalExperience}\n"))

        // This feedback is not relayed to other operators, unlike the XP commands.
        source.method_9226({ message }, false)
        
        return 1
    }
}
