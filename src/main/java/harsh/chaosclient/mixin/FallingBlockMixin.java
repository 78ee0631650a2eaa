/*
 * Cancels the scheduled tick of class_2346 when the block in that state is a class_2292 and the
 * disableConcreteFalling game rule is true. In that case the tick logic never runs for that block.
 */
package harsh.chaosclient.mixin;

import harsh.chaosclient.gamerule.ChaosGameRules;

import net.minecraft.class_2292;
import net.minecraft.class_2338;
import net.minecraft.class_2346;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_5819;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_2346.class)
public class FallingBlockMixin {
    @Inject(method = "method_9588", at = @At("HEAD"), cancellable = true)
    private void onScheduledTick(class_2680 state, class_3218 world, class_2338 pos, class_5819 random, CallbackInfo ci) {
        // The tick runs as normal unless both checks hold; the rule is read from the world's game
        // rules on each tick, so toggling it takes effect at once.
        if (state.method_26204() instanceof class_2292 && world.method_8450().method_8355(ChaosGameRules.DISABLE_CONCRETE_FALLING)) {
            ci.cancel();
        }
    }
}
