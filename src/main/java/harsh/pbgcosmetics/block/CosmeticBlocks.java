/*
 * Registers the cosmetic blocks, each paired with an item registered under the same id, and
 * records both in name-keyed maps used for lookup and for filling an item group. registerBlocks is
 * the only caller of the private registration chain, so it must have run before getBlock,
 * getBlockItem or addBlocksToGroup see any entries.
 */
package harsh.pbgcosmetics.block;

import harsh.pbgcosmetics.Pbgcosmetics;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroupEntries;
import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_1814;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2498;
import net.minecraft.class_4970;
import net.minecraft.class_7923;

public class CosmeticBlocks {

    /**
     * Keys are the names passed to registerBlock, such as "gts_red"; registering a name twice
     * replaces the earlier map entry.
     */
    private static final Map<String, class_2248> COSMETIC_BLOCKS = new HashMap<>();
    private static final Map<String, class_1747> COSMETIC_BLOCK_ITEMS = new HashMap<>();

    public static void registerBlocks() {
        registerGTSVariants();
        registerQuestBoard();
    }

    private static void registerGTSVariants() {
        // Six colours yield six blocks, gts_red to gts_yellow, each a separate GTSMachineBlock
        // instance with identical settings.
        String[] colors = {"red", "black", "blue", "green", "purple", "yellow"};
        
        for (String color : colors) {
            // The luminance lambda ignores the state, so every state of these blocks gives light
            // level 8.
            GTSMachineBlock gtsBlock = new GTSMachineBlock(
                class_4970.class_2251.method_9630(class_2246.field_10085)
                        .method_9626(class_2498.field_11533)
                        .method_22488()
                        .method_9631(state -> 8),
                16, 16, 16, 2, // 16x16x16 dimensions, 2 stacked parts
                true,  // Requires tool
                2.0F, // Hardness
                3.0F  // Resistance
            );
            registerBlock("gts_" + color, gtsBlock, class_1814.field_8904, true);
        }
    }

    private static void registerQuestBoard() {
        QuestBoardBlock questBoard = new QuestBoardBlock(
            class_4970.class_2251.method_9630(class_2246.field_10161)
                    .method_9626(class_2498.field_11547)
                    .method_22488()
                    .method_9629(2.0F, 3.0F)
        );
        registerBlock("hunts_board", questBoard, class_1814.field_8907, true);
    }

    private static void registerBlock(String name, class_2248 block, class_1814 rarity) {
        // Defaults to a stackable item.
        registerBlock(name, block, rarity, false);
    }

    private static void registerBlock(String name, class_2248 block, class_1814 rarity, boolean nonStackable) {
        // The item wraps, and the map stores, the value the registry returns.
        class_2248 registeredBlock = class_2378.method_10230(class_7923.field_41175, Pbgcosmetics.id(name), block);

        class_1792.class_1793 itemSettings = new class_1792.class_1793().method_7894(rarity);
        if (nonStackable) {
            itemSettings.method_7889(1);
        }
        
        class_1747 blockItem = class_2378.method_10230(class_7923.field_41178, Pbgcosmetics.id(name),
                new class_1747(registeredBlock, itemSettings));

        COSMETIC_BLOCKS.put(name, registeredBlock);
        COSMETIC_BLOCK_ITEMS.put(name, blockItem);
    }

    public static class_2248 getBlock(String name) {
        // Returns null for a name that was never registered.
        return COSMETIC_BLOCKS.get(name);
    }

    public static class_1747 getBlockItem(String name) {
        return COSMETIC_BLOCK_ITEMS.get(name);
    }

    public static void addBlocksToGroup(FabricItemGroupEntries entries) {
        // HashMap iteration order is unspecified, so the group's entries need not follow
        // registration order.
        COSMETIC_BLOCK_ITEMS.values().forEach(entries::method_45421);
    }
}
