/*
 * Registers the operator-only /rankunlocks command, which sends rank data through NetworkManager
 * to the player who ran it.
 */
package us.dorrotec.mc.cobblemon.capturexp.command

import com.mojang.brigadier.CommandDispatcher
import com.mojang.brigadier.context.CommandContext
import net.minecraft.class_2168
import net.minecraft.class_2170
import net.minecraft.class_2561
import us.dorrotec.mc.cobblemon.capturexp.network.NetworkManager

object RankUnlockCommand {
    fun register(dispatcher: CommandDispatcher<class_2168>) {
        dispatcher.register(
            class_2170.method_9247("rankunlocks")
                .requires { source -> source.method_9259(2) } // OP level 2+
                .executes { context -> execute(context) }
        )
    }

    private fun execute(context: CommandContext<class_2168>): Int {
        val source = context.source
        val player = source.method_44023()
        
        // With no player to send to, the sender gets an error and the command returns 0.
        if (player == null) {
            source.method_9213(class_2561.method_43470("This command can only be used by players"))
            return 0
        }

        // Send rank data to client
        NetworkManager.sendRankData(player)
        
        // The command returns 1 once the send has been handed off, whatever the send itself does.
        return 1
    }
}
