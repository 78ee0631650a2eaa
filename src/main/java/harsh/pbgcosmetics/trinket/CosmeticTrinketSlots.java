/*
 * Registers Trinkets slot predicates that decide which stacks may enter the cosmetic slots, and
 * maps armor group names back to equipment slots. registerSlots is the entry point: it installs
 * one predicate for each armor group (head, chest, legs, feet) under the cosmetic-armor namespace,
 * plus a necklace predicate and a cape predicate under the chaos_additions namespace. Every
 * predicate returns either TRUE or DEFAULT and never FALSE, so it can let a stack in but never
 * vetoes one. getEquipmentSlotFromGroup repeats the group-to-slot pairing used in registerSlots,
 * so the two must be changed together.
 */
package harsh.pbgcosmetics.trinket;

import dev.emi.trinkets.api.SlotReference;
import dev.emi.trinkets.api.TrinketsApi;

import harsh.pbgcosmetics.item.CapeItem;
import harsh.pbgcosmetics.item.CosmeticArmorItem;
import harsh.pbgcosmetics.item.SimpleCosmeticItem;

import net.fabricmc.fabric.api.util.TriState;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_6862;
import net.minecraft.class_7923;

/**
 *      Registers trinket slot predicates for cosmetic equipment.
 */
public class CosmeticTrinketSlots {
    // Slot group names 
    public static final String HEAD_GROUP = "head";
    public static final String CHEST_GROUP = "chest";
    public static final String LEGS_GROUP = "legs";
    public static final String FEET_GROUP = "feet";
    public static final String COSMETIC_SLOT = "cosmetic";
    public static final String NECKLACE_SLOT = "necklace";
    public static final String BACK_GROUP = "back";
    public static final String CAPE_SLOT = "cape";

    /**
     * Namespace of the four armor-group slot identifiers, and also of the item tags with the same
     * names that other mods can fill.
     */
    public static final String COSMETIC_ARMOR_NAMESPACE = "cosmetic-armor";
    /**
     * Namespace of the necklace and cape slot identifiers.
     */
    public static final String MOD_NAMESPACE = "chaos_additions";

    /**
     * Must run once during mod initialization, before Trinkets evaluates these slots. Each call
     * registers under a different identifier, e.g. cosmetic-armor:head or chaos_additions:cape.
     */
    public static void registerSlots() {
        registerPredicateForEquipmentSlot(class_1304.field_6169, HEAD_GROUP);
        registerPredicateForEquipmentSlot(class_1304.field_6174, CHEST_GROUP);
        registerPredicateForEquipmentSlot(class_1304.field_6172, LEGS_GROUP);
        registerPredicateForEquipmentSlot(class_1304.field_6166, FEET_GROUP);
        registerNecklacePredicate();
        registerCapePredicate();
    }

    /**
     * Registers a predicate to validate equipment in a specific equipment slot
     * 
     * @param equipmentSlot The equipment slot type to validate
     * @param groupName The trinket slot group name
     */
    private static void registerPredicateForEquipmentSlot(class_1304 equipmentSlot, String groupName) {
        // The key is namespace:group, e.g. cosmetic-armor:chest. The lambda captures
        // equipmentSlot, so each registered copy checks only its own slot.
        TrinketsApi.registerTrinketPredicate(
            class_2960.method_60655(COSMETIC_ARMOR_NAMESPACE, groupName),
            (stack, slotReference, entity) -> {
                // Check if item is from mod's SimpleCosmeticItem
                if (stack.method_7909() instanceof SimpleCosmeticItem simpleCosmeticItem) {
                    // A SimpleCosmeticItem meant for another slot does not stop here. It falls
                    // through to the tag check below, which can still admit it.
                    boolean matchesSlot = simpleCosmeticItem.getEquipmentSlot() == equipmentSlot;
                    if (matchesSlot) {
                        return TriState.TRUE;
                    }
                }
                
                // Check if item is from mod's CosmeticArmorItem
                if (stack.method_7909() instanceof CosmeticArmorItem cosmeticArmorItem) {
                    // The same slot comparison for CosmeticArmorItem. A mismatch also continues on
                    // to the tag check.
                    boolean matchesSlot = cosmeticArmorItem.getEquipmentSlot() == equipmentSlot;
                    if (matchesSlot) {
                        return TriState.TRUE;
                    }
                }
                
                //adds support for tagged items from other mods.
                class_6862<class_1792> cosmeticTag = class_6862.method_40092(
                    class_7923.field_41178.method_30517(), 
                    class_2960.method_60655(COSMETIC_ARMOR_NAMESPACE, groupName)
                );
            
                // The tag shares the slot's identifier, so any item listed in the
                // cosmetic-armor:legs item tag fits the legs slot whatever its class. The tag key
                // is rebuilt on every evaluation.
                if (stack.method_31573(cosmeticTag)) {
                    return TriState.TRUE;
                }
                
                // DEFAULT rather than FALSE leaves the stack to Trinkets' other rules instead of
                // rejecting it outright.
                return TriState.DEFAULT;
            }
        );
    }

    // necklace slot accepts trading cards (trading_card items whose path ends in _card).
    private static void registerNecklacePredicate() {
        TrinketsApi.registerTrinketPredicate(
            class_2960.method_60655(MOD_NAMESPACE, NECKLACE_SLOT),
            (stack, slotReference, entity) -> {
                class_2960 itemId = class_7923.field_41178.method_10221(stack.method_7909());
                // Both parts of the item id must match. trading_card:rare_card passes, while
                // trading_card:card_pack (wrong suffix) and othermod:rare_card (wrong namespace)
                // fall through to DEFAULT.
                boolean matchesSlot = itemId.method_12836().equals("trading_card") && itemId.method_12832().endsWith("_card");
                if (matchesSlot) {
                    return TriState.TRUE;
                }
                return TriState.DEFAULT;
            }
        );
    }

    // cape slot accepts CapeItem
    private static void registerCapePredicate() {
        TrinketsApi.registerTrinketPredicate(
            class_2960.method_60655(MOD_NAMESPACE, CAPE_SLOT),
            (stack, slotReference, entity) -> {
                // Because the check uses instanceof, subclasses of CapeItem are accepted too.
                if (stack.method_7909() instanceof CapeItem) {
                    return TriState.TRUE;
                }
                return TriState.DEFAULT;
            }
        );
    }

    // returns armor slot for group name.
    public static class_1304 getEquipmentSlotFromGroup(String groupName) {
        // Only the four armor groups map to a slot. Any other name, including back or cosmetic,
        // yields null, which callers must handle, and a null groupName makes the String switch
        // throw NullPointerException.
        return switch (groupName) {
            case HEAD_GROUP -> class_1304.field_6169;
            case CHEST_GROUP -> class_1304.field_6174;
            case LEGS_GROUP -> class_1304.field_6172;
            case FEET_GROUP -> class_1304.field_6166;
            default -> null;
        };
    }
}
