/*
 * Collects the loot one player earns over an arena run, plus the waves survived and a creation
 * time, and turns that record into an NBT compound and back. toNbt and fromNbt must stay in step:
 * each key written by one is the key read by the other.
 */
package me.ralronex.deadmansarena.data;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_7225;

// Accumulates a player's loot during an arena run
public class AccumulatedLoot {
    private final UUID playerId;
    private final List<LootItem> items;
    private int totalWavesSurvived;
    /**
     * Wall-clock milliseconds taken when the record is first built; the restoring constructor
     * keeps the saved value instead, so the age survives a save and reload.
     */
    private long timeCreated;

    public AccumulatedLoot(UUID playerId) {
        this.playerId = playerId;
        this.items = new ArrayList<>();
        this.totalWavesSurvived = 0;
        this.timeCreated = System.currentTimeMillis();
    }

    public AccumulatedLoot(UUID playerId, List<LootItem> items, int totalWavesSurvived, long timeCreated) {
        this.playerId = playerId;
        // Copying the caller's list keeps later edits to it out of this record, and lets addLoot
        // work even when an unmodifiable list was passed.
        this.items = new ArrayList<>(items);
        this.totalWavesSurvived = totalWavesSurvived;
        this.timeCreated = timeCreated;
    }

    public void addLoot(LootItem item) {
        items.add(item);
    }

    public void addLoot(List<LootItem> lootItems) {
        items.addAll(lootItems);
    }

    public List<LootItem> getItems() {
        // Each call returns a fresh list, so changes to it never reach the stored items.
        return new ArrayList<>(items);
    }

    public UUID getPlayerId() {
        return playerId;
    }

    public int getTotalWavesSurvived() {
        return totalWavesSurvived;
    }

    public void setTotalWavesSurvived(int waves) {
        this.totalWavesSurvived = waves;
    }

    public long getTimeCreated() {
        return timeCreated;
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    public int size() {
        return items.size();
    }

    public void clear() {
        items.clear();
    }

    public class_2487 toNbt(class_7225.class_7874 registryLookup) {
        class_2487 nbt = new class_2487();
        nbt.method_25927("playerId", playerId);
        nbt.method_10569("totalWavesSurvived", totalWavesSurvived);
        nbt.method_10544("timeCreated", timeCreated);

        class_2499 itemsList = new class_2499();
        for (LootItem item : items) {
            // Entries whose stack reports method_7960 are dropped here, so a reloaded record can
            // hold fewer items than size() showed before saving.
            if (!item.getItemStack().method_7960()) {
                class_2487 itemNbt = new class_2487();
                // These keys, itemStack and displayName, differ from the item and display_name
                // keys that LootItem.toNbt writes, so the two formats are not interchangeable.
                itemNbt.method_10566("itemStack", item.getItemStack().method_57358(registryLookup));
                itemNbt.method_10582("displayName", item.getDisplayName());
                itemNbt.method_10569("rarity", item.getRarity());
                itemsList.add(itemNbt);
            }
        }
        nbt.method_10566("items", itemsList);
        return nbt;
    }

    public static AccumulatedLoot fromNbt(class_7225.class_7874 registryLookup, class_2487 nbt) {
        UUID playerId = nbt.method_25926("playerId");
        int totalWavesSurvived = nbt.method_10550("totalWavesSurvived");
        long timeCreated = nbt.method_10537("timeCreated");

        List<LootItem> items = new ArrayList<>();
        class_2499 itemsList = nbt.method_10554("items", 10); // 10 = compound type
        for (int i = 0; i < itemsList.size(); i++) {
            class_2487 itemNbt = itemsList.method_10602(i);
            class_1799 stack = class_1799.method_57359(registryLookup, itemNbt.method_10562("itemStack"));
            String displayName = itemNbt.method_10558("displayName");
            int rarity = itemNbt.method_10550("rarity");
            items.add(new LootItem(stack, displayName, rarity));
        }

        return new AccumulatedLoot(playerId, items, totalWavesSurvived, timeCreated);
    }
}
