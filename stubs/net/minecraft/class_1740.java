// Stand-in for Minecraft's ArmorMaterials: the vanilla materials the suite names.
package net.minecraft;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Only netherite is defined here, while the game's class holds every vanilla armor material.
 */
public final class class_1740 {
    public static final class_6880<class_1741> field_21977 = class_2378.method_47985(class_7923.field_48976,
            class_2960.method_60656("netherite"), new class_1741(defense(3, 6, 8, 3, 19), 15, class_3417.field_21866,
                    () -> class_1856.method_8091(class_1802.field_22020),
                    List.of(new class_1741.class_9196(class_2960.method_60656("netherite"))), 3.0F, 0.1F));

    private static Map<class_1738.class_8051, Integer> defense(int boots, int leggings, int chestplate, int helmet, int body) {
        Map<class_1738.class_8051, Integer> defense = new EnumMap<>(class_1738.class_8051.class);
        defense.put(class_1738.class_8051.field_41937, boots);
        defense.put(class_1738.class_8051.field_41936, leggings);
        defense.put(class_1738.class_8051.field_41935, chestplate);
        defense.put(class_1738.class_8051.field_41934, helmet);
        defense.put(class_1738.class_8051.field_48838, body);
        return defense;
    }
}
