/*
 * Hooks the start of the armor renderer's per-slot draw on the client and decides, slot by slot,
 * whether vanilla armor is drawn. A slot covered by a cosmetic trinket, or holding an Artillerist
 * item, is skipped entirely. A CustomArmorItem in the head slot is skipped as armor and drawn
 * instead as an item fixed to the head. Every other case falls through to normal armor rendering.
 */
package harsh.pbgcosmetics.mixins;

import harsh.pbgcosmetics.client.renderer.CosmeticRenderer;
import harsh.pbgcosmetics.item.ArtilleristItems;
import harsh.pbgcosmetics.item.CustomArmorItem;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_3883;
import net.minecraft.class_3887;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_572;
import net.minecraft.class_7833;
import net.minecraft.class_811;
import net.minecraft.class_970;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_970.class)
public abstract class ArmorFeatureRendererMixin<T extends class_1309, M extends class_572<T>, A extends class_572<T>> extends class_3887<T, M> {
    
    protected ArmorFeatureRendererMixin(class_3883<T, M> context) {
        super(context);
    }
    
    @Inject(
        method = "method_4169",
        at = @At("HEAD"),
        cancellable = true
    )
    private void onRenderArmor(class_4587 matrices, class_4597 vertexConsumers, T entity, class_1304 slot, int light, A model, CallbackInfo callbackInfo) {
        // This check comes first, so a cosmetic head trinket also hides a custom helmet. For
        // players, Artillerist pieces are drawn by the ArtilleristArmorLayer that
        // PlayerEntityRendererMixin inserts.
        if (CosmeticRenderer.hasCosmeticTrinket(entity, slot)) {
            callbackInfo.cancel();
            return;
        }

        if (ArtilleristItems.isArtillerist(entity.method_6118(slot))) {
            callbackInfo.cancel();
            return ;
        }


        // Custom helmets are drawn as items attached to the head instead of as armor
        if (slot == class_1304.field_6169) {
            class_1799 helmetStack = entity.method_6118(class_1304.field_6169);
            
            if (helmetStack.method_7909() instanceof CustomArmorItem) {
                callbackInfo.cancel();
                
                class_310 client = class_310.method_1551();
                
                // The push here and the pop after the render call bracket every transform below.
                // Without them, the head pivot, offset, flips and scale would carry over into
                // later features.
                matrices.method_22903();
                
                // Applies the head part's pivot and rotation, so the item turns and tilts with the
                // head.
                this.method_17165().field_3398.method_22703(matrices);
                
                // Shifts a quarter block from the head pivot and flips 180° about two axes so the
                // item sits upright and forward. It then scales by 0.625, so a 16-pixel-wide model
                // draws 10 pixels wide.
                matrices.method_46416(0.0F, -0.25F, 0.0F);
                matrices.method_22907(class_7833.field_40714.rotationDegrees(180.0F));
                matrices.method_22907(class_7833.field_40716.rotationDegrees(180.0F));
                matrices.method_22905(0.625F, 0.625F, 0.625F);
                
                // Draws in the head display mode, not left-handed, with the given light and the
                // default overlay. The seed is the entity id plus the mode's ordinal, so it stays
                // the same across frames for each entity.
                client.method_1480().method_23177(
                    entity,
                    helmetStack,
                    class_811.field_4316,
                    false,
                    matrices,
                    vertexConsumers,
                    entity.method_37908(),
                    light,
                    class_4608.field_21444,
                    entity.method_5628() + class_811.field_4316.ordinal()
                );
                
                matrices.method_22909();
            }
        }
    }
}
