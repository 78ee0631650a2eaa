// Stand-in for Minecraft's PlayerScreenHandler: the menu a player always has open, over the 36 main slots
// of their inventory (no crafting or armour slots).
package net.minecraft;

public class class_1723 extends class_1703 {
    public class_1723(class_1661 inventory) {
        super(null, 0);
        for (int i = 9; i < 36; i++) {
            method_7621(new class_1735(inventory, i, 8 + (i % 9) * 18, 84 + (i / 9 - 1) * 18));
        }
        for (int i = 0; i < 9; i++) {
            method_7621(new class_1735(inventory, i, 8 + i * 18, 142));
        }
    }

    @Override
    public class_1799 method_7601(class_1657 player, int slot) {
        return class_1799.field_8037;
    }

    @Override
    public boolean method_7597(class_1657 player) {
        return true;
    }
}
