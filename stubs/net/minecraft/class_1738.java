// Stand-in for Minecraft's ArmorItem: an item of an armor material for one armor type.
package net.minecraft;

public class class_1738 extends class_1792 {
    protected final class_6880<class_1741> field_7881;
    protected final class_8051 field_7880;

    public class_1738(class_6880<class_1741> material, class_8051 type, class_1792.class_1793 settings) {
        super(settings);
        this.field_7881 = material;
        this.field_7880 = type;
    }

    /** Stand-in for ArmorItem.Type: each type's base durability. */
    public enum class_8051 {
        field_41934(11),
        field_41935(16),
        field_41936(15),
        field_41937(13),
        field_48838(16);

        private final int baseMaxDamage;

        class_8051(int baseMaxDamage) {
            this.baseMaxDamage = baseMaxDamage;
        }

        public int method_56690(int multiplier) {
            return baseMaxDamage * multiplier;
        }
    }
}
