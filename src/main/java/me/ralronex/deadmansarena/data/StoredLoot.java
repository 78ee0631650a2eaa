package me.ralronex.deadmansarena.data;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_7225;

/**
 * Stores loot items for the loot system.
 */
public class StoredLoot {

    /**
     * Callers only ever receive copies of this list, so changes go through the add and clear
     * methods.
     */
    private final List<LootItem> items;

    public StoredLoot() {
        this.items = new ArrayList<>();
    }

    /**
     * The given list is copied, so later changes to it do not affect this loot.
     */
    public StoredLoot(List<LootItem> items) {
        this.items = new ArrayList<>(items);
    }

    /**
     * Add an item to the stored loot (converts to LootItem internally).
     */
    public void addItem(class_1799 item) {
        // Create a LootItem from the ItemStack
        LootItem lootItem = new LootItem(item, item.method_7964().getString(), 1);
        this.items.add(lootItem);
    }

    /**
     * Add a loot item to the stored loot.
     */
    public void addLoot(LootItem lootItem) {
        this.items.add(lootItem);
    }

    /**
     * Add multiple items to the stored loot.
     */
    public void addItems(List<class_1799> items) {
        for (class_1799 item : items) {
            addItem(item);
        }
    }

    /**
     * Get all stored loot items.
     */
    public List<LootItem> getItems() {
        return new ArrayList<>(items);
    }

    /**
     * Get the number of stored items.
     */
    public int size() {
        return items.size();
    }

    /**
     * Check if the stored loot is empty.
     */
    public boolean isEmpty() {
        return items.isEmpty();
    }

    /**
     * Clear all stored loot.
     */
    public void clear() {
        items.clear();
    }

    /**
     * Get the total number of slots needed for the stored loot.
     */
    public int getTotalSlots() {
        // Account for stacking based on the actual item's stack size
        int slots = 0;
        for (LootItem lootItem : items) {
            class_1799 item = lootItem.getItemStack();
            // Calculate slots needed based on the item's stack size and count
            int maxStack = item.method_7914();
            int count = item.method_7947();
            // Worked: 70 items with maxStack 64 give (70 + 63) / 64 = 2 slots; exactly 64 gives 1.
            slots += (count + maxStack - 1) / maxStack; // Ceiling division
        }
        return slots;
    }

    /**
     * Serialize the StoredLoot to NBT for persistence.
     */
    public class_2487 toNbt(class_7225.class_7874 registryLookup) {
        class_2487 nbt = new class_2487();
        class_2499 itemsList = new class_2499();

        for (LootItem lootItem : items) {
            class_2487 itemNbt = lootItem.toNbt(registryLookup);
            itemsList.add(itemNbt);
        }

        // fromNbt reads this same "items" key, so renaming it must change both.
        nbt.method_10566("items", itemsList);
        return nbt;
    }

    /**
     * Deserialize StoredLoot from NBT data.
     */
    public static StoredLoot fromNbt(class_7225.class_7874 registryLookup, class_2487 nbt) {
        StoredLoot storedLoot = new StoredLoot();

        // Without an "items" key the result is empty loot, not an error.
        if (nbt.method_10545("items")) {
            class_2499 itemsList = nbt.method_10554("items", 10);
            for (int i = 0; i < itemsList.size(); i++) {
                class_2487 itemNbt = itemsList.method_10602(i);
                LootItem lootItem = LootItem.fromNbt(registryLookup, itemNbt);
                // Entries LootItem.fromNbt cannot rebuild are dropped, so a reload may hold fewer
                // items than were saved.
                if (lootItem != null) {
                    storedLoot.addLoot(lootItem);
                }
            }
        }

        return storedLoot;
    }
}
