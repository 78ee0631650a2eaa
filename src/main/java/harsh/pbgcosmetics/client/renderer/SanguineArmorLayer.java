/*
 * Draws sanguine armor on a player when a matching item sits in the trinket "cosmetic" slot of the
 * chest or legs group. Each render call first gets a variant number for each group from
 * slotVariant, and returns early if neither group has a piece. Otherwise it poses the shared
 * SanguineArmorModel from the context model. It then draws the chest parts, the leg part or both,
 * each with the texture that texture picks for its variant. The chest pass can add a glint pass
 * over the same geometry.
 */
package harsh.pbgcosmetics.client.renderer;

import dev.emi.trinkets.api.TrinketComponent;
import dev.emi.trinkets.api.TrinketInventory;
import dev.emi.trinkets.api.TrinketsApi;

import harsh.pbgcosmetics.item.SanguineItems;

import java.util.Map;
import java.util.Optional;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1799;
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

@Environment(EnvType.CLIENT)
public class SanguineArmorLayer extends class_3887<class_742, class_591<class_742>> {
    private static final class_2960 TEX_DEFAULT = class_2960.method_60655("chaos_additions", "textures/armor/sanguine.png");
    private static final class_2960 TEX_BLUE = class_2960.method_60655("chaos_additions", "textures/armor/sanguine_blue.png");
    private static final class_2960 TEX_PURPLE = class_2960.method_60655("chaos_additions", "textures/armor/sanguine_purple.png");
    /**
     * Built once from the baked layer root and re-posed on every render call by copyTransforms.
     */
    private final SanguineArmorModel model;

    public SanguineArmorLayer(class_3883<class_742, class_591<class_742>> context, class_5599 loader) {
        super(context);
        this.model = new SanguineArmorModel(loader.method_32072(SanguineArmorModel.LAYER));
    }

    @Override
    public void method_4199(class_4587 matrices, class_4597 vertexConsumers, int light,
                             class_742 entity, float limbAngle, float limbDistance,
                             float tickDelta, float animProgress, float headYaw, float headPitch) {

        int chestVariant = slotVariant(entity, "chest");
        int legsVariant = slotVariant(entity, "legs");
        // Returning before copyTransforms skips all posing work for players who wear neither
        // piece.
        if (chestVariant == 0 && legsVariant == 0) return;

        // The model's own angle method is empty, so this copy is what makes the armor follow the
        // player's body and arms; it must run before either render call.
        this.model.copyTransforms(this.method_17165());

        if (chestVariant > 0) {
            class_4588 vc = vertexConsumers.getBuffer(
                    net.minecraft.class_1921.method_25448(texture(chestVariant)));
            // A color of -1 has every ARGB bit set, so the texture is drawn untinted.
            this.model.renderChestplate(matrices, vc, light, class_4608.field_21444, -1);
            // The glint check reads the entity's equipped stack in class_1304.field_6174, not the
            // cosmetic trinket stack that chose the texture.
            var chestStack = entity.method_6118(net.minecraft.class_1304.field_6174);
            if (chestStack.method_7958()) {
                var glintVc = vertexConsumers.getBuffer(net.minecraft.class_1921.method_27949());
                this.model.renderChestplate(matrices, glintVc, light, class_4608.field_21444, -1);
            }
        }
        // Leggings get a single textured pass with no glint pass.
        if (legsVariant > 0) {
            class_4588 vc = vertexConsumers.getBuffer(
                    net.minecraft.class_1921.method_25448(texture(legsVariant)));
            this.model.renderLeggings(matrices, vc, light, class_4608.field_21444, -1);
        }
    }

    /**
     * Returns 0 when the trinket component, the group or its "cosmetic" slot is absent, or when
     * the slot holds no sanguine piece. Otherwise it returns 1, 2 or 3 for the default, blue or
     * purple item of that group, and any group other than "chest" is checked against the leggings
     * items. The first matching stack in slot order wins: a blue chestplate at index 0 and a
     * purple one at index 1 gives 2.
     */
    private static int slotVariant(class_742 entity, String group) {
        Optional<TrinketComponent> component = TrinketsApi.getTrinketComponent(entity);
        if (component.isEmpty()) return 0;

        Map<String, TrinketInventory> groupInventories = component.get().getInventory().get(group);
        if (groupInventories == null) return 0;

        TrinketInventory slot = groupInventories.get("cosmetic");
        if (slot == null) return 0;

        for (int i = 0; i < slot.method_5439(); i++) {
            class_1799 stack = slot.method_5438(i);
            if (stack.method_7960()) continue;

            if (group.equals("chest")) {
                if (stack.method_31574(SanguineItems.SANGUINE_CHESTPLATE)) return 1;
                if (stack.method_31574(SanguineItems.SANGUINE_CHESTPLATE_BLUE)) return 2;
                if (stack.method_31574(SanguineItems.SANGUINE_CHESTPLATE_PURPLE)) return 3;
            } else {
                if (stack.method_31574(SanguineItems.SANGUINE_LEGGINGS)) return 1;
                if (stack.method_31574(SanguineItems.SANGUINE_LEGGINGS_BLUE)) return 2;
                if (stack.method_31574(SanguineItems.SANGUINE_LEGGINGS_PURPLE)) return 3;
            }
        }
        return 0;
    }

    /**
     * Variant 1, and any number other than 2 or 3, falls back to the default texture.
     */
    private static class_2960 texture(int variant) {
        return switch (variant) {
            case 2 -> TEX_BLUE;
            case 3 -> TEX_PURPLE;
            default -> TEX_DEFAULT;
        };
    }
}
