// Stand-in for Minecraft's Inventory: numbered stack slots.
package net.minecraft;

public interface class_1263 {
    int method_5439();

    class_1799 method_5438(int slot);

    void method_5447(int slot, class_1799 stack);

    /** Empties the slot and gives back what was there. */
    class_1799 method_5441(int slot);

    default boolean method_5437(int slot, class_1799 stack) {
        return true;
    }
}
