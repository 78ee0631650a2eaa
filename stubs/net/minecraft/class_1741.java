// Stand-in for Minecraft's ArmorMaterial: defense per armor type, enchantability, equip sound, repair
// ingredient, texture layers, toughness and knockback resistance.
package net.minecraft;

import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

public final class class_1741 {
    private final Map<class_1738.class_8051, Integer> defense;
    private final int enchantability;
    private final class_6880<class_3414> equipSound;
    private final Supplier<class_1856> repairIngredient;
    private final List<class_9196> layers;
    private final float toughness;
    private final float knockbackResistance;

    public class_1741(Map<class_1738.class_8051, Integer> defense, int enchantability, class_6880<class_3414> equipSound,
            Supplier<class_1856> repairIngredient, List<class_9196> layers, float toughness, float knockbackResistance) {
        this.defense = defense;
        this.enchantability = enchantability;
        this.equipSound = equipSound;
        this.repairIngredient = repairIngredient;
        this.layers = layers;
        this.toughness = toughness;
        this.knockbackResistance = knockbackResistance;
    }

    /** Stand-in for ArmorMaterial.Layer: a texture layer named by id. */
    public static final class class_9196 {
        private final class_2960 id;

        public class_9196(class_2960 id) {
            this.id = id;
        }
    }
}
