/*
 * Sends a server-side player who uses a pasture block to the daycare instead. At the start of the
 * block's use handler, the player gets an update from the DaycareManager of their server, and the
 * original handler is skipped.
 */
package com.elnonix.cobblemon.daycareplus.mixin;

import com.cobblemon.mod.common.block.PastureBlock;
import com.elnonix.cobblemon.daycareplus.breeding.DaycareManager;

import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2237;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_4970;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(PastureBlock.class)
public abstract class PastureBlockMixin extends class_2237 {
    protected PastureBlockMixin(class_4970.class_2251 settings) {
        super(settings);
    }

    /**
     * A player using a pasture on the server gets the daycare screen instead of the pasture's own.
     */
    @Inject(method = "method_55766", at = @At("HEAD"), cancellable = true)
    public void daycareplus$openDaycare(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit,
            CallbackInfoReturnable<class_1269> cir) {
        // Only server-side players match, so on the client the pasture's own handler still runs.
        // method_5682 supplies the server, which picks the DaycareManager and is also passed to
        // sendUpdate.
        if (player instanceof class_3222 serverPlayer) {
            DaycareManager.get(serverPlayer.method_5682()).sendUpdate(serverPlayer, serverPlayer.method_5682(), true);
            // Setting a return value on a cancellable HEAD injection stops the original method, so
            // the pasture's own screen never opens for this player.
            cir.setReturnValue(class_1269.field_5812);
        }
    }
}
