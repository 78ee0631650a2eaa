/*
 * Armor item subclass that passes its material holder, armor type and item settings straight to
 * class_1738 and adds no behavior of its own.
 */
package harsh.pbgcosmetics.item;

import net.minecraft.class_1738;
import net.minecraft.class_1741;
import net.minecraft.class_1792;
import net.minecraft.class_6880;

/**
 * Armor item for a custom material.
 */
public class CustomArmorItem extends class_1738 {
    public CustomArmorItem(class_6880<class_1741> material, class_1738.class_8051 type, class_1792.class_1793 properties) {
        super(material, type, properties);
    }
}
