/*
 * Passes a texture choice from the start of the elytra feature's render method to the texture
 * lookup inside that method, and clears it at return. The head injection stores the cape texture
 * when the entity is a player whose equipped cape has an elytra, and null otherwise. The redirect
 * then returns the stored texture instead of the skin record's texture, or the record's own
 * texture when nothing is stored.
 */
package harsh.pbgcosmetics.mixins;

import harsh.pbgcosmetics.item.CapeItem;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1309;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_742;
import net.minecraft.class_8685;
import net.minecraft.class_979;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Swaps the elytra wing texture for the texture of the player's equipped cape
 * when that cape has an elytra.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_979.class)
public class ElytraFeatureRendererMixin {

    /**
     * A ThreadLocal ties the stored choice to the thread doing the rendering. Because it is set at
     * HEAD and removed at RETURN, it holds for one render call only.
     */
    private static final ThreadLocal<class_2960> ELYTRA_TEXTURE_OVERRIDE = new ThreadLocal<>();

    @Inject(
        method = "method_4199",
        at = @At("HEAD")
    )
    private void captureElytraOverride(class_4587 matrices, class_4597 vertexConsumers, int light, class_1309 entity, float limbAngle, float limbDistance, float tickDelta, float animationProgress, float headYaw, float headPitch, CallbackInfo ci) {
        if (entity instanceof class_742 player && CapeItem.equippedCapeHasElytra(player)) {
            ELYTRA_TEXTURE_OVERRIDE.set(CapeItem.getEquippedCapeTexture(player));
        } else {
            // Writing null explicitly means a value left behind by an earlier call that never
            // reached RETURN, such as one that threw, is not reused.
            ELYTRA_TEXTURE_OVERRIDE.set(null);
        }
    }

    @Inject(
        method = "method_4199",
        at = @At("RETURN")
    )
    private void clearElytraOverride(class_4587 matrices, class_4597 vertexConsumers, int light, class_1309 entity, float limbAngle, float limbDistance, float tickDelta, float animationProgress, float headYaw, float headPitch, CallbackInfo ci) {
        ELYTRA_TEXTURE_OVERRIDE.remove();
    }

    // require = 0 keeps the redirect optional if the target call is absent
    @Redirect(
        method = "method_4199",
        require = 0,
        at = @At(value = "INVOKE", target = "Lnet/minecraft/class_8685;comp_1628()Lnet/minecraft/class_2960;")
    )
    private class_2960 redirectElytraTexture(class_8685 instance) {
        // A null value means the skin record's texture is returned unchanged.
        class_2960 override = ELYTRA_TEXTURE_OVERRIDE.get();
        return override != null ? override : instance.comp_1628();
    }
}
