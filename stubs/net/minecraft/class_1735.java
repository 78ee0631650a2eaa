// Stand-in for Minecraft's Slot: one place of an inventory in a screen handler, drawn at x, y.
package net.minecraft;

public class class_1735 {
    public final class_1263 field_7871;
    private final int index;
    public int field_7874;
    public final int field_7873;
    public final int field_7872;

    public class_1735(class_1263 inventory, int index, int x, int y) {
        this.field_7871 = inventory;
        this.index = index;
        this.field_7873 = x;
        this.field_7872 = y;
    }

    public class_1799 method_7677() {
        return field_7871.method_5438(index);
    }

    public boolean method_7681() {
        return !method_7677().method_7960();
    }

    public void method_7673(class_1799 stack) {
        field_7871.method_5447(index, stack);
        method_7668();
    }

    public boolean method_7680(class_1799 stack) {
        return true;
    }

    public boolean method_7674(class_1657 player) {
        return true;
    }

    /** The inventory's slots hold up to 99 of a stack that allows it. */
    public int method_7675() {
        return 99;
    }

    /** Marks the slot changed; the stand-in's inventories have no listeners. */
    public void method_7668() {
    }

    public void method_53512(class_1799 stack) {
        method_7673(stack);
    }

    public void method_7667(class_1657 player, class_1799 stack) {
    }

    /** Puts as much of the stack into the slot as it takes; what is left over. */
    public class_1799 method_32756(class_1799 stack) {
        class_1799 held = method_7677();
        if (stack.method_7960() || !method_7680(stack) || !held.method_7960() && !class_1799.method_31577(held, stack)) {
            return stack;
        }
        int moved = Math.min(stack.method_7947(), Math.min(method_7675(), stack.method_7914()) - held.method_7947());
        if (moved > 0) {
            class_1799 placed = stack.method_7972();
            placed.method_7939(held.method_7947() + moved);
            method_7673(placed);
            stack.method_7934(moved);
        }
        return stack;
    }
}
