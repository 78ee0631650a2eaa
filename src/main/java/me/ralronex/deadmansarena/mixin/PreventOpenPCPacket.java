/*
 * Stops the PC storage screen for arena players by cancelling OpenPCPacket's sendToPlayer before
 * it runs. A blocked player gets a message styled with ArenaManager.ARENA_COLOR, and a debug line
 * is printed to standard output. Players outside the arena pass through unchanged, as does any
 * call made before the main instance or the arena manager exists.
 */
package me.ralronex.deadmansarena.mixin;

import com.cobblemon.mod.common.net.messages.client.storage.pc.OpenPCPacket;

import me.ralronex.deadmansarena.NovaRaids;
import me.ralronex.deadmansarena.managers.ArenaManager;

import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(OpenPCPacket.class)
public class PreventOpenPCPacket {

    @Inject(method = "sendToPlayer", at = @At("HEAD"), cancellable = true)
    private void preventPCOpenInArena(class_3222 player, CallbackInfo ci) {
        // Guards against the main instance being null before touching the arena manager.
        if (NovaRaids.INSTANCE != null) {
            ArenaManager arenaManager = NovaRaids.INSTANCE.getArenaManager();
            if (arenaManager != null && arenaManager.isPlayerInArena(player.method_5667())) {
                System.out.println("[DEBUG] PreventOpenPCPacket: Player is in arena, blocking PC GUI open");
                player.method_43496(class_2561.method_43470("⧻ ⧤ ").method_10852(class_2561.method_43470("This is disabled while in the Arena!").method_10862(class_2583.field_24360.method_27703(ArenaManager.ARENA_COLOR))));
                // Cancelling at the head means the packet is never sent, so the client is not told
                // to open the PC.
                ci.cancel();
            }
        }
    }
}
