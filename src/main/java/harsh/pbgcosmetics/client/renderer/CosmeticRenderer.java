/*
 * Trinkets renderer that attaches cosmetic item stacks to the body parts of a biped model. Stacks
 * in a slot type named necklace go to renderTradingCard, which hangs a swaying card on the chest.
 * Any other slot needs a SimpleCosmeticItem, whose equipment slot chooses the anchoring part,
 * offset, rotation and scale before the item renderer draws it. hasCosmeticTrinket is public and
 * static; the card uses it to decide how far forward to sit. Each draw is wrapped in a matrix push
 * and pop, so the caller's transform is restored afterwards.
 */
package harsh.pbgcosmetics.client.renderer;

import dev.emi.trinkets.api.SlotReference;
import dev.emi.trinkets.api.TrinketComponent;
import dev.emi.trinkets.api.TrinketInventory;
import dev.emi.trinkets.api.TrinketsApi;
import dev.emi.trinkets.api.client.TrinketRenderer;

import harsh.pbgcosmetics.item.SimpleCosmeticItem;

import java.util.Map;
import java.util.Optional;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_572;
import net.minecraft.class_583;
import net.minecraft.class_7833;
import net.minecraft.class_811;

@Environment(EnvType.CLIENT)
public class CosmeticRenderer implements TrinketRenderer {

    @Override
    public void render(class_1799 stack, SlotReference slotReference, class_583<? extends class_1309> contextModel, class_4587 matrices, class_4597 vertexConsumers, int light, class_1309 entity, float limbAngle, float limbDistance, float tickDelta, float animationProgress, float headYaw, float headPitch) {
        // Anchoring needs the biped part transforms, so empty stacks and non-biped context models
        // draw nothing.
        if (stack.method_7960()) return;
        if (!(contextModel instanceof class_572)) return;
        class_572<class_1309> bipedModel = (class_572<class_1309>) contextModel;
        class_310 client = class_310.method_1551();
        String slotName = slotReference.inventory().getSlotType().getName();

        // Necklace slot is rendered as a trading card on the front of the body
        if (slotName.equals("necklace")) {
            // The necklace check runs before the item type check, so any non-empty item in that
            // slot is drawn as a card.
            renderTradingCard(stack, bipedModel, matrices, vertexConsumers, light, entity, client, tickDelta);
            return;
        }

        // All other slots require a SimpleCosmeticItem
        if (!(stack.method_7909() instanceof SimpleCosmeticItem)) return;
        SimpleCosmeticItem cosmeticItem = (SimpleCosmeticItem) stack.method_7909();
        class_1304 equipmentSlot = cosmeticItem.getEquipmentSlot();
        // Runs before drawing and changes the shared context model; the player renderer's pose
        // step (PlayerEntityRendererMixin) sets the flag again for each player it draws.
        hideVanillaEquipment(equipmentSlot, bipedModel);
        // This push pairs with the single pop after the switch, which also covers the default
        // case.
        matrices.method_22903();
        switch (equipmentSlot) {
            case field_6169: // HEAD (cosmetic_head slot)
                // A hidden head skips its transform, and the item is then placed relative to the
                // entity's root pose instead.
                if (!bipedModel.field_3398.field_38456) {
                    bipedModel.field_3398.method_22703(matrices);
                }
                // In model space negative Y is up, so -0.25 lifts the item above the head's pivot
                // before the two 180 degree turns and the 0.625 scale.
                matrices.method_46416(0.0f, -0.25f, 0.0f);
                matrices.method_22907(class_7833.field_40714.rotationDegrees(180.0f));
                matrices.method_22907(class_7833.field_40716.rotationDegrees(180.0f));
                matrices.method_22905(0.625f, 0.625f, 0.625f);
                // The seed is the entity id plus the display-context ordinal, so the same entity
                // gets the same seed every frame.
                client.method_1480().method_23177(entity, stack, class_811.field_4316, false, matrices, vertexConsumers, entity.method_37908(), light, class_4608.field_21444, entity.method_5628() + class_811.field_4316.ordinal());
                break;

            case field_6174: // CHEST (cosmetic_chest slot)
                if (!bipedModel.field_3391.field_38456) {
                    bipedModel.field_3391.method_22703(matrices);
                }
                // Offset: left/right, up/down, forward/backward from chest center
                matrices.method_46416(0.0f, 0.4f, 0.2f);
                // Chest and legs use the same part and the same flip, and differ only in downward
                // offset (0.4 against 0.5), forward offset and scale.
                matrices.method_22907(class_7833.field_40714.rotationDegrees(180.0f));
                matrices.method_22905(0.75f, 0.75f, 0.75f);
                client.method_1480().method_23177(entity, stack, class_811.field_4319, false, matrices, vertexConsumers, entity.method_37908(), light, class_4608.field_21444, entity.method_5628() + class_811.field_4319.ordinal());
                break;

            case field_6172: // LEGS (cosmetic_legs slot)
                if (!bipedModel.field_3391.field_38456) {
                    bipedModel.field_3391.method_22703(matrices);
                }
                matrices.method_46416(0.0f, 0.5f, 0.0f);
                matrices.method_22907(class_7833.field_40714.rotationDegrees(180.0f));
                matrices.method_22905(0.6f, 0.6f, 0.6f);
                client.method_1480().method_23177(entity, stack, class_811.field_4319, false, matrices, vertexConsumers, entity.method_37908(), light, class_4608.field_21444, entity.method_5628() + class_811.field_4319.ordinal());
                break;

            case field_6166: // FEET (cosmetic_feet slot)
                // Even slot index -> left foot, odd -> right foot
                boolean leftFoot = slotReference.index() % 2 == 0;
                if (leftFoot) {
                    if (!bipedModel.field_3397.field_38456) {
                        bipedModel.field_3397.method_22703(matrices);
                    }
                } else {
                    if (!bipedModel.field_3392.field_38456) {
                        bipedModel.field_3392.method_22703(matrices);
                    }
                }
                // Both feet share this offset, because each is already anchored to its own leg
                // part.
                matrices.method_46416(0.0f, 0.75f, 0.0f);
                matrices.method_22907(class_7833.field_40714.rotationDegrees(180.0f));
                matrices.method_22905(0.5f, 0.5f, 0.5f);
                client.method_1480().method_23177(entity, stack, class_811.field_4319, false, matrices, vertexConsumers, entity.method_37908(), light, class_4608.field_21444, entity.method_5628() + class_811.field_4319.ordinal());
                break;

            // Other equipment slots draw nothing, but the stack is still popped after the switch.
            default:
                break;
        }
        matrices.method_22909();
    }

    /**
     * Anchors the card to the body part and places it in front of the body, at a depth that
     * depends on what the wearer has in the chest slot.
     */
    private void renderTradingCard(class_1799 stack, class_572<class_1309> bipedModel,
                                    class_4587 matrices, class_4597 vertexConsumers,
                                    int light, class_1309 entity, class_310 client, float tickDelta) {
        matrices.method_22903();
        if (!bipedModel.field_3391.field_38456) {
            bipedModel.field_3391.method_22703(matrices);
        }
        
        // Any item in the real chest slot counts, not only armor; when a cosmetic chest is also
        // present, that takes priority.
        boolean hasVanillaChest = !entity.method_6118(class_1304.field_6174).method_7960();
        boolean hasCosmeticChest = hasCosmeticTrinket(entity, class_1304.field_6174);
        
        // If cosmetic chest: -0.23 (front)
        // If vanilla chest: -0.21 (middle, hiding behind vanilla chest)
        // If no chest: -0.15 (on body)
        float zOffset = hasCosmeticChest ? -0.23f : (hasVanillaChest ? -0.21f : -0.15f);
        matrices.method_46416(0.0f, 0.2f, zOffset);
        matrices.method_22907(class_7833.field_40714.rotationDegrees(180.0f));
        matrices.method_22907(class_7833.field_40716.rotationDegrees(180.0f));

        // Slightly tilted swing on Z axis (max ±5 degrees)
        float time = entity.field_6012 + tickDelta;
        // The period is 2π / 0.05 ≈ 126 ticks, about 6.3 seconds at 20 ticks per second; for
        // example, time 31.4 gives sin(1.57) ≈ 1 and the full 5 degrees.
        float sway = (float) Math.sin(time * 0.05f) * 5f;
        matrices.method_22907(class_7833.field_40718.rotationDegrees(sway));

        // Rendered size of the card
        matrices.method_22905(0.3f, 0.3f, 0.3f);

        // Drawn with the same display context and the same seed scheme as the other body
        // cosmetics.
        client.method_1480().method_23177(entity, stack, class_811.field_4319, false,
                matrices, vertexConsumers, entity.method_37908(), light,
                class_4608.field_21444, entity.method_5628() + class_811.field_4319.ordinal());
        matrices.method_22909();
    }

    /**
     * Only a head cosmetic changes the model, hiding the field_3394 part of this shared instance;
     * other slots leave the model untouched.
     */
    private void hideVanillaEquipment(class_1304 slot, class_572<class_1309> model) {
        switch (slot) {
            case field_6169:
                if (model.field_3394 != null) {
                    model.field_3394.field_38456 = true;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns true when the trinket group for this armor slot has a cosmetic inventory holding at
     * least one SimpleCosmeticItem. A missing component, an unmapped slot, or a missing group or
     * inventory all give false.
     */
    public static boolean hasCosmeticTrinket(class_1309 entity, class_1304 slot) {
        Optional<TrinketComponent> trinketComponent = TrinketsApi.getTrinketComponent(entity);
        if (!trinketComponent.isPresent()) {
            return false;
        }
        String slotGroup;
        // Only the four armor slots map to a trinket group name; hands and any other slot end up
        // false.
        switch (slot) {
            case field_6169:
                slotGroup = "head";
                break;
            case field_6174:
                slotGroup = "chest";
                break;
            case field_6172:
                slotGroup = "legs";
                break;
            case field_6166:
                slotGroup = "feet";
                break;
            default:
                slotGroup = null;
                break;
        }
        if (slotGroup == null) {
            return false;
        }
        Map<String, TrinketInventory> group = trinketComponent.get().getInventory().get(slotGroup);
        if (group == null) {
            return false;
        }
        TrinketInventory cosmeticSlot = group.get("cosmetic");
        if (cosmeticSlot == null) {
            return false;
        }
        // Checks every index and stops at the first SimpleCosmeticItem; empty stacks and other
        // item types are passed over.
        for (int i = 0; i < cosmeticSlot.method_5439(); ++i) {
            class_1799 stack = cosmeticSlot.method_5438(i);
            if (!stack.method_7960() && stack.method_7909() instanceof SimpleCosmeticItem) {
                return true;
            }
        }
        return false;
    }
}
