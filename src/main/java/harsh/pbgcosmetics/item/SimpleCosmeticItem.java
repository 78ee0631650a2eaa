/*
 * A trinket item that fits only trinket slots whose group matches its equipment slot, and that can
 * also be equipped by using it from the main hand. On the server, use looks up the stored group
 * and slot name in the player's trinket component. It copies the held stack into the first empty
 * slot and clears the hand, or, when every slot is full, puts the copy in slot 0 and hands back
 * what was there. Its display name is built from the item's translation key with the stored name
 * as argument.
 */
package harsh.pbgcosmetics.item;

import dev.emi.trinkets.api.SlotReference;
import dev.emi.trinkets.api.SlotType;
import dev.emi.trinkets.api.TrinketComponent;
import dev.emi.trinkets.api.TrinketInventory;
import dev.emi.trinkets.api.TrinketItem;
import dev.emi.trinkets.api.TrinketsApi;

import harsh.pbgcosmetics.Pbgcosmetics;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

public class SimpleCosmeticItem extends TrinketItem {
    /**
     * slotGroup and slotName are the two keys that use goes by. canEquip ignores both and checks
     * only equipmentSlot against the offered slot's group.
     */
    private final String slotGroup;
    private final String slotName;
    private final String itemName;
    /**
     * Only the head, chest, legs and feet values map to a group in isCorrectSlot. Any other value
     * makes canEquip return false for every slot.
     */
    private final class_1304 equipmentSlot;

    
    public SimpleCosmeticItem(class_1792.class_1793 settings, String slotGroup, String slotName, class_1304 equipmentSlot,String name) {
        super(settings);
        this.slotGroup = slotGroup;
        this.slotName = slotName;
        this.equipmentSlot = equipmentSlot;
        this.itemName = name;
    }
    
    /**
     * The stack and entity play no part in the answer; only the offered slot's group does. For
     * example, a head item offered a slot in group "chest" gets false.
     */
    @Override
    public boolean canEquip(class_1799 stack, SlotReference slotRef, class_1309 entity) {
        SlotType slotType = slotRef.inventory().getSlotType();
        boolean correctSlot =isCorrectSlot(slotType, equipmentSlot);

        return correctSlot ;
    }

    /**
     * Matching is an exact, case-sensitive string comparison. "Head" would not match "head".
     */
    private boolean isCorrectSlot(SlotType slotType, class_1304 equipmentSlot) {
        String group =slotType.getGroup();
        return switch (equipmentSlot) {
            case field_6169 -> group.equals("head");
            case field_6174 -> group.equals("chest");
            case field_6172-> group.equals("legs");
            case field_6166 -> group.equals("feet");
            default -> false;
        };
    }
    
    /**
     * Right-click use. Inventory changes happen only when the world is not the client side. Client
     * calls, and calls where no trinket slot is found, fall through to the pass result at the end
     * with the held stack.
     */
    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 player, class_1268 hand) {
        if (!world.field_9236) {
            class_1799 stack = player.method_5998(hand);
            
            // Off-hand use passes with the stack untouched, so equipping only ever happens from
            // the main hand.
            if (hand == class_1268.field_5810) {
                return class_1271.method_22430(stack);
            }
            
            Optional<TrinketComponent> trinketComponentOpt = TrinketsApi.getTrinketComponent(player);
            
            if (trinketComponentOpt.isPresent()) {
                TrinketComponent trinketComponent = trinketComponentOpt.get();
                
                // Trinket inventories are keyed by group name, then by slot name. A missing key at
                // either level is logged as an error and ends in the pass result.
                Map<String, TrinketInventory> slotGroup = trinketComponent.getInventory().get(this.slotGroup);
                
                if (slotGroup != null) {
                    TrinketInventory slotInventory = slotGroup.get(slotName);
                    
                    if (slotInventory != null) {
                        boolean equipped = false;
                        
                        // Put the item into the first free slot, if any
                        for (int i = 0; i < slotInventory.method_5439(); i++) {
                            if (slotInventory.method_5438(i).method_7960()) {
                                Pbgcosmetics.LOGGER.info("Direct equipping of {} into {}/{} slot", 
                                                       stack.method_7964().getString(), this.slotGroup, this.slotName);
                                
                                // A copy goes into the slot because the hand is then set to EMPTY.
                                // The copy keeps the full count, so a held stack of 3 becomes one
                                // slot entry of 3.
                                class_1799 equipStack = stack.method_7972();
                                slotInventory.method_5447(i, equipStack);
                                equipped = true;
                                
                                player.method_6122(hand, class_1799.field_8037);
                                world.method_60511(null, player.method_23317(), player.method_23318(), player.method_23321(),
                                              class_3417.field_14581, class_3419.field_15248, 1.0F, 1.0F);
                                break;
                            }
                        }
                        
                        // No free slot: swap with the item in the first slot
                        if (!equipped) {
                            // The old slot-0 stack is read before it is overwritten. That way it
                            // can be put into the player's hand and returned as the success value.
                            class_1799 currentEquippedStack = slotInventory.method_5438(0);
                            
                            Pbgcosmetics.LOGGER.info("Swapping {} with {} in {}/{} slot",
                                                   stack.method_7964().getString(),
                                                   currentEquippedStack.method_7964().getString(),
                                                   this.slotGroup, this.slotName);
                            
                            class_1799 newEquipStack = stack.method_7972();
                            slotInventory.method_5447(0, newEquipStack);
                            player.method_6122(hand, currentEquippedStack);
                            
                            world.method_60511(null, player.method_23317(), player.method_23318(), player.method_23321(),
                                          class_3417.field_14581, class_3419.field_15248, 1.0F, 1.0F);
                            return class_1271.method_22427(currentEquippedStack);
                        }
                        
                        // Reached only after a free slot was filled, because the swap branch
                        // returns. The success value carries EMPTY, matching the emptied hand.
                        if (equipped) {
                            return class_1271.method_22427(class_1799.field_8037);
                        }
                    } else {
                        Pbgcosmetics.LOGGER.error("Slot {} not found in group {}", slotName, this.slotGroup);
                    }
                } else {
                    Pbgcosmetics.LOGGER.error("Slot group {} not found for player", this.slotGroup);
                }
            }
        }
        return class_1271.method_22430(player.method_5998(hand));
    }
    
    
    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltip, class_1836 type) {
        super.method_7851(stack, context, tooltip, type);
    }

    /**
     * The name is a translatable text from the item's translation key, with itemName as its first
     * format argument. One key pattern can thus serve many cosmetic items.
     */
    @Override
    public class_2561 method_7864(class_1799 stack) {
        return class_2561.method_43469(this.method_7866(stack), itemName);
    }

    
    public String getSlot() {
        return slotName;
    }
    
    public String getSlotGroup() {
        return slotGroup;
    }
    
    public class_1304 getEquipmentSlot() {
        return equipmentSlot;
    }
}
