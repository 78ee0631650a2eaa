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
}
