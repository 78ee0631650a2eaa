/*
 * Builds armor materials as static constants, so each one is created and registered when the class
 * is first initialized, for example when CustomArmorItems first reads CHAOS. register packs a
 * per-piece defense map, enchantability, equip sound, toughness and knockback resistance into a
 * class_1741. It stores that material in a game registry under the mod namespace and returns the
 * holder that armor items take.
 */
package harsh.pbgcosmetics.item;

import harsh.pbgcosmetics.Pbgcosmetics;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_156;
import net.minecraft.class_1738;
import net.minecraft.class_1741;
import net.minecraft.class_1802;
import net.minecraft.class_1856;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_6880;
import net.minecraft.class_7923;

/**
 * Define one armor material per set here.
 */
public class CustomArmorMaterials {

    /**
     * Armor values used:
     *   helmet=3, chestplate=8, leggings=6, boots=3 -> 20 total
     */
    public static final class_6880<class_1741> CHAOS = register(
        "chaos_armor",
        class_156.method_654(new EnumMap<>(class_1738.class_8051.class), materials -> {
            // All four armor types get a defense entry in the EnumMap: 3 + 8 + 6 + 3 = 20.
            materials.put(class_1738.class_8051.field_41934, 3);
            materials.put(class_1738.class_8051.field_41935, 8);
            materials.put(class_1738.class_8051.field_41936, 6);
            materials.put(class_1738.class_8051.field_41937, 3);
        }),
        15,                        // Enchantability
        class_3417.field_21866,    // Equip sound
        3.0f,                      // Toughness
        0.1f                       // Knockback resistance
    );

    private static class_6880<class_1741> register(
        String materialId,
        Map<class_1738.class_8051, Integer> defense,
        int enchantability,
        class_6880<class_3414> equipSound,
        float toughness,
        float knockbackResistance
    ) {
        // The same id names both the registry entry and the single class_1741.class_9196 layer.
        class_2960 id = Pbgcosmetics.id(materialId);
        // The repair ingredient is passed as a supplier, so it is built only when requested, not
        // during this static initialization.
        class_1741 material = new class_1741(
            defense,
            enchantability,
            equipSound,
            () -> class_1856.method_8091(class_1802.field_22020), // Repair ingredient
            List.of(new class_1741.class_9196(id)),
            toughness,
            knockbackResistance
        );
        return class_2378.method_47985(class_7923.field_48976, id, material);
    }
}
