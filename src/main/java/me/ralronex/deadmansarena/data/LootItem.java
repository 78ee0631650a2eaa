/*
 * Holds one piece of wave loot as an item stack, a display name and an integer rarity. It offers
 * two serial forms: a packet codec built from the three getters and the constructor, and a keyed
 * NBT compound with a tolerant reader.
 */
package me.ralronex.deadmansarena.data;

import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_7225;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

// LootItem class to represent loot from each wave
public class LootItem {
    private final class_1799 itemStack;
    private final String displayName;
    private final int rarity;

    /**
     * The codec encodes the fields in the order stack, name, rarity and rebuilds through the
     * three-argument constructor, so those getters and that constructor's parameter order must
     * stay aligned.
     */
    public static final class_9139<class_9129, LootItem> CODEC = class_9139.method_56436(
            class_1799.field_48349, LootItem::getItemStack,
            class_9135.field_48554, LootItem::getDisplayName,
            class_9135.field_48550, LootItem::getRarity,
            LootItem::new
    );

    public LootItem(class_1799 itemStack, String displayName, int rarity) {
        this.itemStack = itemStack;
        this.displayName = displayName;
        this.rarity = rarity;
    }

    public class_1799 getItemStack() {
        return itemStack.method_7972();
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getRarity() {
        return rarity;
    }

    public class_2561 getDisplayText() {
        return class_2561.method_43470(displayName);
    }

    public int getRarityColor() {
        // Rarity lookup is delegated to Rarity.fromNumericValue, so any integer stored here,
        // including one read back from NBT, goes through that mapping for its colour and name.
        return Rarity.fromNumericValue(rarity).getColor();
    }

    public String getRarityName() {
        return Rarity.fromNumericValue(rarity).getDisplayName();
    }

    public class_2487 toNbt(class_7225.class_7874 registryLookup) {
        class_2487 nbt = new class_2487();
        nbt.method_10566("item", itemStack.method_57375(registryLookup)); // Store the ItemStack
        nbt.method_10582("display_name", displayName);              // Store display name
        nbt.method_10569("rarity", rarity);                        // Store rarity
        return nbt;
    }

    public static LootItem fromNbt(class_7225.class_7874 registryLookup, class_2487 nbt) {
        try {
            class_1799 itemStack = class_1799.method_57359(registryLookup, nbt.method_10562("item")); // Retrieve the item
            String displayName = nbt.method_10558("display_name");                                      // Retrieve the display name
            int rarity = nbt.method_10550("rarity");                                                // Retrieve the rarity
            return new LootItem(itemStack, displayName, rarity);
        } catch (Exception e) {
            // Any failure while reading yields null rather than an exception, so every caller of
            // fromNbt has to check for null before using the result.
            return null; // Return null if there was an issue with the item data
        }
    }
}
