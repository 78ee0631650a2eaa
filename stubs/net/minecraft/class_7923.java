// Stand-in for Minecraft's Registries: the game's registries, filled as entries are registered.
package net.minecraft;

public final class class_7923 {
    public static final class_2378<class_2248> field_41175 = create("block");
    public static final class_2378<class_1792> field_41178 = create("item");
    public static final class_2378<class_1299<?>> field_41177 = create("entity_type");
    public static final class_2378<class_3414> field_41172 = create("sound_event");
    public static final class_2378<class_1741> field_48976 = create("armor_material");
    public static final class_2378<class_1761> field_44687 = new class_2378<>(class_7924.field_44688);

    private static <T> class_2378<T> create(String name) {
        return new class_2378<>(class_5321.method_29180(class_2960.method_60656(name)));
    }

    static {
        // The game's and Cobblemon's items are there from their first use (the vanilla items the suite names
        // are registered first).
        field_41178.builtIn = id -> class_1802.field_8162 != null && java.util.Set.of("minecraft", "cobblemon").contains(id.method_12836())
                ? new class_1792(new class_1792.class_1793()) : null;
    }
}
