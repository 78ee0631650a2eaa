/*
 * Registers the operator-only /dailychallenge command, which pushes daily challenge data through
 * NetworkManager to the player who ran it.
 */
package us.dorrotec.mc.cobblemon.capturexp.command

import com.mojang.brigadier.CommandDispatcher
import com.mojang.brigadier.context.CommandContext
import net.minecraft.class_2168
import net.minecraft.class_2170
import net.minecraft.class_2561
import net.minecraft.class_7157
import us.dorrotec.mc.cobblemon.capturexp.network.NetworkManager

/**
 * Command that sends the daily challenge data to the executing player
 */
object DailyChallengeCommand {
    
    fun register(dispatcher: CommandDispatcher<class_2168>, registry: class_7157, environment: class_2170.class_5364) {
        dispatcher.register(
            class_2170.method_9247("dailychallenge")
                .requires { source -> source.method_9259(2) } // OP required
                .executes(DailyChallengeCommand::execute)
        )
    }
    
    private fun execute(context: CommandContext<class_2168>): Int {
        val source = context.source
        val player = source.method_44023()
        
        // A source without a player, such as the server console, gets an error and a result of 0,
        // and nothing is sent.
        if (player == null) {
            source.method_9213(class_2561.method_43470("This command must be executed by a player"))
            return 0
        }
        
        // Send challenge data to client
        NetworkManager.sendChallengesData(player)
        
        // The command returns 1 once the send has been handed off, whatever the send itself does.
        return 1
    }
}
