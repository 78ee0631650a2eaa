// Stand-in for Minecraft's PlayerInventory: 36 main slots (0-8 the hotbar), 4 armour slots and the offhand.
package net.minecraft;

import java.util.AbstractList;
import java.util.List;

public class class_1661 extends class_1277 {
    public final class_1657 field_7546;

    public class_1661(class_1657 player) {
        super(41);
        this.field_7546 = player;
    }

    /**
     * Puts the stack into the main slots: first onto stacks of the same item and components, then into
     * empty slots. What goes in leaves the given stack; true when all of it went in.
     */
    public boolean method_7394(class_1799 stack) {
        if (stack.method_7960()) {
            return false;
        }
        for (int pass = 0; pass < 2; pass++) {
            for (int i = 0; i < 36 && !stack.method_7960(); i++) {
                class_1799 existing = method_5438(i);
                if (pass == 0 ? existing.method_7960() || !class_1799.sameItemAndComponents(existing, stack) : !existing.method_7960()) {
                    continue;
                }
                int have = existing.method_7947();
                int moved = Math.min(stack.method_7947(), stack.method_7914() - have);
                if (moved > 0) {
                    class_1799 target = have == 0 ? stack.method_7972() : existing;
                    target.method_7939(have + moved);
                    method_5447(i, target);
                    stack.method_7934(moved);
                }
            }
        }
        return stack.method_7960();
    }

    /** The 36 main slots, as a list. */
    public final List<class_1799> field_7547 = new AbstractList<>() {
        @Override
        public class_1799 get(int index) {
            return method_5438(index);
        }

        @Override
        public int size() {
            return 36;
        }
    };
}
