/*
 * Hooks class_329 so that ImpactorHudOverlay draws the balance each time method_55802 runs,
 * passing along the drawing context and tick counter.
 */
package harsh.chaosclient.mixin.client;

import harsh.chaosclient.client.ImpactorHudOverlay;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_329;
import net.minecraft.class_332;
import net.minecraft.class_9779;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_329.class)
public class InGameHudMixin {
    /**
     * Injecting at HEAD draws the balance before anything in method_55802, so whatever that method
     * renders is drawn over it.
     */
    @Inject(method = "method_55802", at = @At("HEAD"))
    private void renderBalanceBeforeChatLayer(class_332 context, class_9779 tickCounter, CallbackInfo ci) {
        ImpactorHudOverlay.renderBalance(context, tickCounter);
    }
}
