/*
 * Implements a cosmetic armor piece worn in a Trinkets slot. Each instance is configured with the
 * group and slot names that use equips into, the equipment slot that decides which groups canEquip
 * accepts, and a name inserted into its display text. Using it on the server copies the held stack
 * into the first empty entry of the configured slot and clears the hand; if every entry is full,
 * it refuses and tells the player on the action bar. canEquip checks only the group derived from
 * equipmentSlot, while use targets slotGroup and slot, so the two must agree.
 */
package harsh.pbgcosmetics.item;

import dev.emi.trinkets.api.SlotReference;
import dev.emi.trinkets.api.SlotType;
import dev.emi.trinkets.api.TrinketComponent;
import dev.emi.trinkets.api.TrinketInventory;
import dev.emi.trinkets.api.TrinketItem;
import dev.emi.trinkets.api.TrinketsApi;

import harsh.pbgcosmetics.Pbgcosmetics;

import java.util.Map;
import java.util.Optional;

import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

public class CosmeticArmorItem extends TrinketItem {

    private final String slotGroup;
    private final String slot;
    private final String itemName;
    /**
     * Decides the accepted Trinkets group in canEquip; slotGroup and slot decide where use puts
     * the item.
     */
    private final class_1304 equipmentSlot;

    static {
        Pbgcosmetics.LOGGER.info("CosmeticArmorItem class loaded");
    }

    public CosmeticArmorItem(class_1792.class_1793 settings, String slotGroup, String slot, class_1304 equipmentSlot, String name) {
        super(settings);
        this.slotGroup = slotGroup;
        this.slot = slot;
        this.equipmentSlot = equipmentSlot;
        itemName = name;
    }

    @Override
    public boolean canEquip(class_1799 stack, SlotReference slotRef, class_1309 entity) {
        SlotType slotType = slotRef.inventory().getSlotType();
        // Only the group is compared, so any slot name within the matching group accepts the item.
        return isCorrectSlot(slotType, equipmentSlot);
    }

    private boolean isCorrectSlot(SlotType slotType, class_1304 equipmentSlot) {
        String group = slotType.getGroup();
        // Head, chest, legs and feet map to groups of the same names; any other equipment slot,
        // such as a hand, matches no group, so the item cannot be equipped through canEquip.
        return switch (equipmentSlot) {
            case field_6169 -> group.equals("head");
            case field_6174 -> group.equals("chest");
            case field_6172 -> group.equals("legs");
            case field_6166 -> group.equals("feet");
            default -> false;
        };
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 player, class_1268 hand) {
            if (!world.field_9236) {
                class_1799 stack = player.method_5998(hand);
                Optional<TrinketComponent> trinketComponentOpt = TrinketsApi.getTrinketComponent(player);
                if (trinketComponentOpt.isPresent()) {
                    TrinketComponent trinketComponent = trinketComponentOpt.get();
                    // Access the specific slot group and slot
                    Map<String, TrinketInventory> slotGroup = trinketComponent.getInventory().get(this.slotGroup);
                    if (slotGroup != null) {
                        TrinketInventory slotInventory = slotGroup.get(slot);
                        if (slotInventory != null) {
                            // Set when a free entry is found; the loop breaks after the first one,
                            // so each use equips at most one copy.
                            boolean equipped = false;
                            for (int i = 0; i < slotInventory.method_5439(); i++) {
                                if (slotInventory.method_5438(i).method_7960()) {
                                    // The slot gets a copy because the hand is cleared right
                                    // after.
                                    class_1799 equipStack = stack.method_7972();
                                    slotInventory.method_5447(i, equipStack);
                                    equipped = true;
                                    // Remove the original item from the player's hand
                                    player.method_6122(hand, class_1799.field_8037);
                                    world.method_60511(null, player.method_23317(), player.method_23318(), player.method_23321(), class_3417.field_14581, class_3419.field_15248, 1.0F, 1.0F);
                                    break;
                                }
                            }
                            if (equipped) {
                                return class_1271.method_22427(class_1799.field_8037);
                            } else {
                                // Send a message to the player when the slot is already filled
                                player.method_7353(class_2561.method_30163("That cosmetic slot is already filled!"), true); // true for action bar message
                                // Unlike the cape, a full slot is never swapped: the use fails and
                                // the held stack stays in the hand.
                                return class_1271.method_22431(stack);
                            }
                        } else {
                            Pbgcosmetics.LOGGER.error("Slot {} not found in group {}", slot, this.slotGroup);
                        }
                    } else {
                        Pbgcosmetics.LOGGER.error("Slot group {} not found for player", this.slotGroup);
                    }
                }
            }

            // Ends here with pass on the client, or when the Trinkets component, the slot group or
            // the slot is missing; the last two cases log an error first.
            return class_1271.method_22430(player.method_5998(hand));
        }

    @Override
    public class_2561 method_7864(class_1799 stack) {
        // Builds the display name as translatable text from the item's translation key, with
        // itemName as its only format argument; for example, a key whose text is "%s Helmet" and
        // the name "Knight" show "Knight Helmet".
        return class_2561.method_43469(this.method_7866(stack), itemName);
    }

    public String getSlot() {
        return slot;
    }

    public String getSlotGroup() {
        return slotGroup;
    }

    public class_1304 getEquipmentSlot() {
        return equipmentSlot;
    }
}
