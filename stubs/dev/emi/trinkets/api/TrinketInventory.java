// Stand-in for Trinkets' TrinketInventory: the stacks of one trinket slot of an entity.
package dev.emi.trinkets.api;

import net.minecraft.class_1263;
import net.minecraft.class_1799;
import net.minecraft.class_2371;

/**
 * Only stacks sized by its slot type's amount; Trinkets' class also keeps its component and
 * modifiers.
 */
public class TrinketInventory implements class_1263 {
    private final SlotType slotType;
    private final class_2371<class_1799> stacks;

    public TrinketInventory(SlotType slotType) {
        this.slotType = slotType;
        this.stacks = class_2371.method_10213(slotType.getAmount(), class_1799.field_8037);
    }

    public SlotType getSlotType() {
        return slotType;
    }

    @Override
    public int method_5439() {
        return stacks.size();
    }

    @Override
    public class_1799 method_5438(int slot) {
        return stacks.get(slot);
    }

    @Override
    public void method_5447(int slot, class_1799 stack) {
        stacks.set(slot, stack);
    }

    @Override
    public class_1799 method_5441(int slot) {
        class_1799 removed = stacks.get(slot);
        stacks.set(slot, class_1799.field_8037);
        return removed;
    }
}
