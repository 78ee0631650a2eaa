/*
 * Draws artillerist armor over a player only for the pieces that player is actually wearing, using
 * one ArtilleristArmorModel baked once from the model loader. Each frame it reads the chest, legs
 * and feet equipment slots and copies the current pose of the parent player model onto the armor
 * parts. It then writes each worn group into a single vertex buffer bound to one texture.
 */
package harsh.pbgcosmetics.client.renderer;

import harsh.pbgcosmetics.item.ArtilleristItems;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1304;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_3883;
import net.minecraft.class_3887;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_5599;
import net.minecraft.class_591;
import net.minecraft.class_742;

/**
 * Renders the artillerist chestplate, leggings and boots as a separate armor layer
 * on top of the player model.
 */
@Environment(EnvType.CLIENT)
public class ArtilleristArmorLayer extends class_3887<class_742, class_591<class_742>> {

    /**
     * One texture covers every piece, which is what lets all three groups share the single buffer
     * fetched below.
     */
    private static final class_2960 TEX = class_2960.method_60655("chaos_additions", "textures/armor/artillerist.png");
    private final ArtilleristArmorModel model;

    public ArtilleristArmorLayer(class_3883<class_742, class_591<class_742>> ctx,
                                  class_5599 loader) {
        super(ctx);
        // Fetches the root baked for ArtilleristArmorModel.LAYER; the model constructor then picks
        // its nine named children out of that root.
        this.model = new ArtilleristArmorModel(loader.method_32072(ArtilleristArmorModel.LAYER));
    }

    @Override
    public void method_4199(class_4587 matrices, class_4597 vertexConsumers, int light,
                            class_742 entity, float limbAngle, float limbDistance,
                            float tickDelta, float animProgress, float headYaw, float headPitch) {
        // Each flag is true only when the stack in that slot is that exact artillerist item, so
        // any other chestplate, leggings or boots leave the matching group undrawn.
        boolean hasChest = entity.method_6118(class_1304.field_6174).method_31574(ArtilleristItems.ARTILLERIST_CHESTPLATE);
        boolean hasLegs  = entity.method_6118(class_1304.field_6172).method_31574(ArtilleristItems.ARTILLERIST_LEGGINGS);
        boolean hasBoots = entity.method_6118(class_1304.field_6166).method_31574(ArtilleristItems.ARTILLERIST_BOOTS);
        // With nothing worn, the pose copy and the buffer lookup are skipped entirely.
        if (!hasChest && !hasLegs && !hasBoots) return;

        // Sync part transforms from the player model before rendering
        model.copyTransforms(this.method_17165());

        // Fetched once and shared by all three pieces, since they use the same texture.
        class_4588 vc = vertexConsumers.getBuffer(class_1921.method_25448(TEX));
        // A color of -1 is packed ARGB 0xFFFFFFFF, opaque white, so the texture is drawn untinted;
        // field_21444 is the default, no-overlay value.
        if (hasChest) model.renderChestplate(matrices, vc, light, class_4608.field_21444, -1);
        if (hasLegs)  model.renderLeggings(matrices,  vc, light, class_4608.field_21444, -1);
        if (hasBoots) model.renderBoots(matrices,     vc, light, class_4608.field_21444, -1);
    }
}
