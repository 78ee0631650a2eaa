package harsh.pbgcosmetics.item;

import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;

/**
 * Cosmetic offhand item class
 * Allows cosmetic items to be swapped to offhand with right-click
 * 
 * Behavior:
 * - Right-click item to move to offhand
 * - Right-click again to swap with main hand item
 */
public class OffhandCosmeticItem extends class_1792 {
    
    public OffhandCosmeticItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 itemStack = user.method_5998(hand);

        // Only allow when used in MAIN_HAND
        if (hand == class_1268.field_5808 && !world.field_9236) {
            // Read before any method_6122 call, so the later writes cannot change which stack ends
            // up in the main hand.
            class_1799 offhandStack = user.method_6079();
            
            // If offhand is empty, move item there
            if (offhandStack.method_7960()) {
                // The copy goes into field_5810 before field_5808 is cleared. The result stack is
                // field_8037, matching the emptied hand.
                user.method_6122(class_1268.field_5810, itemStack.method_7972());
                user.method_6122(class_1268.field_5808, class_1799.field_8037);
                return class_1271.method_22427(class_1799.field_8037);
            }
            
            // If offhand has the same item, do nothing
            if (class_1799.method_7984(itemStack, offhandStack)) {
                return class_1271.method_22427(itemStack);
            }
            
            // Swap items between main and offhand
            user.method_6122(class_1268.field_5810, itemStack.method_7972());
            user.method_6122(class_1268.field_5808, offhandStack.method_7972());
            return class_1271.method_22427(offhandStack);
        }

        // For any other hand, or when world.field_9236 is set, the stack is returned unchanged
        // through method_22430.
        return class_1271.method_22430(itemStack);
    }
}
