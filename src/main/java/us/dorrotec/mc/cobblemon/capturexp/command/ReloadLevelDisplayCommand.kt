/*
 * Registers the operator-only /reloadleveldisplay command. It reloads LevelDisplayConfig from the
 * config directory and reports either success or the failure's message to the sender.
 */
package us.dorrotec.mc.cobblemon.capturexp.command

import com.mojang.brigadier.CommandDispatcher
import com.mojang.brigadier.context.CommandContext
import java.io.File
import net.minecraft.class_2168
import net.minecraft.class_2170
import net.minecraft.class_2561
import us.dorrotec.mc.cobblemon.capturexp.config.LevelDisplayConfig

object ReloadLevelDisplayCommand {
    
    fun register(dispatcher: CommandDispatcher<class_2168>) {
        dispatcher.register(
            class_2170.method_9247("reloadleveldisplay")
                .requires { source -> source.method_9259(2) } // OP level 2+
                .executes { context -> reloadConfig(context) }
        )
    }
    
    private fun reloadConfig(context: CommandContext<class_2168>): Int {
        val source = context.source
        
        try {
            // Reload the config
            LevelDisplayConfig.load(File("config"))
            
            source.method_9226(
                { class_2561.method_43470("§aLevel display config reloaded successfully!") },
                true
            )
            
            return 1
            
        } catch (e: Exception) {
            source.method_9213(class_2561.method_43470("§cFailed to reload level display config: ${e.message}"))
            return 0
        }
    }
}
