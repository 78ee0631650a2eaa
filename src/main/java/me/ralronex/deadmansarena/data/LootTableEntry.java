package me.ralronex.deadmansarena.data;

import com.google.gson.annotations.SerializedName;

import java.util.Random;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1792;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

/**
 * One possible item in a wave's loot table: an item id, a count range, a display name and a rarity,
 * whose weight comes from the config's rarity weights.
 */
public class LootTableEntry {
    @SerializedName("item_id")
    private String itemId;

    @SerializedName("min_count")
    private int minCount;

    @SerializedName("max_count")
    private int maxCount;

    @SerializedName("display_name")
    private String displayName;

    @SerializedName("rarity")
    private Rarity rarity;

    public LootTableEntry(String itemId, int minCount, int maxCount, String displayName, Rarity rarity) {
        this.itemId = itemId;
        this.minCount = minCount;
        this.maxCount = maxCount;
        this.displayName = displayName;
        this.rarity = rarity;
    }

    public int getWeight(LootTablesConfig config) {
        return config.getRarityWeights().getWeightForRarity(rarity);
    }

    /**
     * A stack of a count between min and max (inclusive), or null when the item id names no registered
     * item (the registry answers air).
     */
    public LootItem generateLootItem(Random random) {
        class_2960 id = class_2960.method_12829(itemId);
        class_1792 item = id == null ? null : class_7923.field_41178.method_10223(id);
        if (item == null || item == class_1802.field_8162) {
            return null;
        }
        int count = maxCount > minCount ? minCount + random.nextInt(maxCount - minCount + 1) : minCount;
        return new LootItem(new class_1799(item, count), displayName, rarity.getNumericValue());
    }
}
