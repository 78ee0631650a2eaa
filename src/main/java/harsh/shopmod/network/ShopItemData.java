/*
 * Holds one shop item as sent to the client, with a stream codec that writes the six components in
 * declaration order. customModelData goes through a hand-written int codec so that a missing value
 * can cross the wire. fromShopItem builds an instance from a ShopConfig item.
 */
package harsh.shopmod.network;

import harsh.shopmod.config.ShopConfig;

import java.util.List;

import net.minecraft.class_2540;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * Data class for transferring shop items to client
 */
public record ShopItemData(String itemId, int buyPrice, int sellPrice, List<String> categories, String customName, Integer customModelData) {
    
    public static final class_9139<class_2540, ShopItemData> CODEC = class_9139.method_58025(
        class_9135.field_48554, ShopItemData::itemId,
        class_9135.field_49675, ShopItemData::buyPrice,
        class_9135.field_49675, ShopItemData::sellPrice,
        class_9135.field_48554.method_56433(class_9135.method_56363()), ShopItemData::categories,
        class_9135.field_48554, ShopItemData::customName,
        new class_9139<class_2540, Integer>() {
            // -1 stands for a missing custom model data value
            @Override
            public Integer decode(class_2540 buf) {
                int value = buf.readInt();
                // Round trip: null encodes as -1 and decodes as null, 7 stays 7, and a stored -1
                // also comes back as null.
                return value == -1 ? null : value;
            }
            
            @Override
            public void encode(class_2540 buf, Integer value) {
                buf.method_53002(value == null ? -1 : value);
            }
        }, ShopItemData::customModelData,
        ShopItemData::new
    );
    
    /**
     * A null custom name is sent as an empty string, and the categories list is passed through as
     * getCategories returns it.
     */
    public static ShopItemData fromShopItem(String key, ShopConfig.ShopItem shopItem) {
        return new ShopItemData(
            shopItem.getItemId(),
            shopItem.getBuyPrice(),
            shopItem.getSellPrice(),
            shopItem.getCategories(),
            shopItem.getCustomName() != null ? shopItem.getCustomName() : "",
            shopItem.getCustomModelData()
        );
    }
}
