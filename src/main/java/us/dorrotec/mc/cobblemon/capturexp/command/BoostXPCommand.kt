/*
 * Registers the operator-only /bxp command. Its toggle branch flips the shared
 * CaptureXP.isXPBoostActive flag, writes it through BoostState into the config directory and
 * announces the change to every online player. Its status branch only reads the flag and replies
 * to the sender. The flag lives on CaptureXP, so any other code that reads it sees the new value
 * as soon as toggle runs.
 */
package us.dorrotec.mc.cobblemon.capturexp.command

import com.mojang.brigadier.CommandDispatcher
import com.mojang.brigadier.context.CommandContext
import java.io.File
import net.minecraft.class_2168
import net.minecraft.class_2170
import net.minecraft.class_2561
import net.minecraft.class_2583
import net.minecraft.class_5251
import net.minecraft.class_7157
import us.dorrotec.mc.cobblemon.capturexp.CaptureXP
import us.dorrotec.mc.cobblemon.capturexp.config.BoostState

object BoostXPCommand {
    fun register(dispatcher: CommandDispatcher<class_2168>, registryAccess: class_7157, environment: class_2170.class_5364) {
        // The permission check sits on the root literal, so both subcommands need level 2. A bare
        // /bxp has no executes of its own and is rejected by the dispatcher as incomplete.
        dispatcher.register(
            class_2170.method_9247("bxp")
                .requires { source -> source.method_9259(2) }
                .then(class_2170.method_9247("toggle")
                    .executes { context -> executeToggle(context) }
                )
                .then(class_2170.method_9247("status")
                    .executes { context -> executeStatus(context) }
                )
        )
    }

    private fun executeToggle(context: CommandContext<class_2168>): Int {
        val source = context.source

        // Toggle the boost state
        CaptureXP.isXPBoostActive = !CaptureXP.isXPBoostActive
        // The flag is read back after the flip so that the saved value and the broadcast text both
        // match what was stored.
        val isActive = CaptureXP.isXPBoostActive
        
        // Save the new state to persistent storage
        BoostState.save(File("config"), BoostState(isActive))

        // Broadcast the new state to all players
        val message = if (isActive) {
            class_2561.method_43470("EXP and Coin boost is now active: 1.5x")
                .method_10862(class_2583.field_24360.method_27703(class_5251.method_27717(0x55FF55)))
        } else {
            class_2561.method_43470("EXP and Coin boost is now inactive.")
                .method_10862(class_2583.field_24360.method_27703(class_5251.method_27717(0xFF5555)))
        }

        // Unlike status, this message goes to every player on the server, not just the sender. The
        // 1.5x in the text is fixed wording and is not read from any setting here.
        source.method_9211().method_3760().method_43514(message, false)
        return 1
    }

    private fun executeStatus(context: CommandContext<class_2168>): Int {
        val source = context.source

        val isActive = CaptureXP.isXPBoostActive

        // Send message showing current status
        val message = if (isActive) {
            class_2561.method_43470("EXP and Coin boost is currently active: 1.5x")
                .method_10862(class_2583.field_24360.method_27703(class_5251.method_27717(0x55FF55)))
        } else {
            class_2561.method_43470("EXP and Coin boost is currently inactive.")
                .method_10862(class_2583.field_24360.method_27703(class_5251.method_27717(0xFF5555)))
        }

        source.method_9226({ message }, false)
        return 1
    }
}
