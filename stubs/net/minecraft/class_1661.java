// Stand-in for Minecraft's PlayerInventory: 36 main slots (the selected one is the main hand), 4 armor
// slots and the off hand, numbered in that order.
package net.minecraft;

import java.util.List;

public class class_1661 implements class_1263 {
    public final class_1657 field_7546;
    public final class_2371<class_1799> field_7547 = class_2371.method_10213(36, class_1799.field_8037);
    public final class_2371<class_1799> field_7548 = class_2371.method_10213(4, class_1799.field_8037);
    public final class_2371<class_1799> field_7544 = class_2371.method_10213(1, class_1799.field_8037);
    public int field_7545;

    public class_1661(class_1657 player) {
        this.field_7546 = player;
    }

    public class_1799 method_7391() {
        return field_7547.get(field_7545);
    }

    /** Merges the stack into stacks of the same item and components, then into free main slots; what goes in
     * leaves the given stack; false if some is left. */
    public boolean method_7394(class_1799 stack) {
        for (class_1799 held : field_7547) {
            if (!held.method_7960() && class_1799.method_31577(held, stack)) {
                int moved = Math.min(stack.method_7947(), held.method_7914() - held.method_7947());
                held.method_7939(held.method_7947() + moved);
                stack.method_7934(moved);
            }
        }
        for (int slot = 0; slot < field_7547.size() && !stack.method_7960(); slot++) {
            if (field_7547.get(slot).method_7960()) {
                class_1799 part = stack.method_7972();
                part.method_7939(Math.min(stack.method_7947(), stack.method_7914()));
                field_7547.set(slot, part);
                stack.method_7934(part.method_7947());
            }
        }
        return stack.method_7960();
    }

    @Override
    public int method_5439() {
        return field_7547.size() + field_7548.size() + field_7544.size();
    }

    @Override
    public class_1799 method_5438(int slot) {
        return list(slot).get(index(slot));
    }

    @Override
    public void method_5447(int slot, class_1799 stack) {
        list(slot).set(index(slot), stack);
    }

    @Override
    public class_1799 method_5441(int slot) {
        class_1799 removed = method_5438(slot);
        method_5447(slot, class_1799.field_8037);
        return removed;
    }

    private List<class_1799> list(int slot) {
        return slot < 36 ? field_7547 : slot < 40 ? field_7548 : field_7544;
    }

    private static int index(int slot) {
        return slot < 36 ? slot : slot < 40 ? slot - 36 : slot - 40;
    }

    /** The first empty main slot, or -1 when there is none. */
    public int method_7376() {
        for (int slot = 0; slot < field_7547.size(); slot++) {
            if (field_7547.get(slot).method_7960()) {
                return slot;
            }
        }
        return -1;
    }
}
