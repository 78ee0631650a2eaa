package harsh.pbgcosmetics.mixins;

import harsh.pbgcosmetics.client.renderer.ArtilleristArmorLayer;
import harsh.pbgcosmetics.client.renderer.CosmeticRenderer;
import harsh.pbgcosmetics.client.renderer.SanguineArmorLayer;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1007;
import net.minecraft.class_1304;
import net.minecraft.class_3883;
import net.minecraft.class_3887;
import net.minecraft.class_572;
import net.minecraft.class_5617;
import net.minecraft.class_742;
import net.minecraft.class_972;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_1007.class)
public class PlayerEntityRendererMixin {

    /**
     * Inserts the Sanguine and Artillerist armor layers directly before the
     * cape layer, or at the end of the feature list if there is no cape layer.
     */
    @Inject(method = "<init>", at = @At("RETURN"))
    private void insertSanguineBeforeCape(class_5617.class_5618 ctx, boolean slim, CallbackInfo ci) {
        class_1007 self = (class_1007) (Object) this;
        List<class_3887<?, ?>> features = ((LivingEntityRendererAccessor) self).chaos_getFeatures();

        // Starts at the list size, so the layers are appended when no class_972 layer exists.
        int capeIdx = features.size();
        for (int i = 0; i < features.size(); i++) {
            // Only the first class_972 layer counts.
            if (features.get(i) instanceof class_972) {
                capeIdx = i;
                break;
            }
        }

        // Both layers are built from the same ctx.method_32170() result.
        @SuppressWarnings("unchecked")
        SanguineArmorLayer sanguineLayer = new SanguineArmorLayer((class_3883) self, ctx.method_32170());
        ArtilleristArmorLayer artilleristLayer = new ArtilleristArmorLayer((class_3883) self, ctx.method_32170());

        // The Sanguine layer goes first and the Artillerist layer right after it, and the cape
        // layer moves to capeIdx + 2.
        features.add(capeIdx, sanguineLayer);
        features.add(capeIdx + 1, artilleristLayer);
    }

    /**
     * The model is shared by every player, so its hat layer is hidden or shown again for each
     * player just before the model is drawn, by whether a cosmetic head item is worn.
     */
    @Inject(method = "method_4218", at = @At("TAIL"))
    private void hideHatUnderCosmeticHead(class_742 player, CallbackInfo ci) {
        ((class_572<?>) ((class_3883<?, ?>) (Object) this).method_4038()).field_3394.field_38456 =
                CosmeticRenderer.hasCosmeticTrinket(player, class_1304.field_6169);
    }
}
