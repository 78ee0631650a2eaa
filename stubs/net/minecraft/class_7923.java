// Stand-in for Minecraft's Registries: the game's registries, filled as entries are registered. Items of the
// game and of Cobblemon (ids in the minecraft and cobblemon namespaces) are there from their first use; a
// mod's own items are there once it registers them.
package net.minecraft;

import java.util.Set;

public final class class_7923 {
    private static final Set<String> BUILT_IN = Set.of("minecraft", "cobblemon");
    public static final class_2378<class_2248> field_41175 = create("block");
    public static final class_2378<class_1792> field_41178 = new class_2378<>(key("item"), class_2960.method_60656("air"),
            id -> BUILT_IN.contains(id.method_12836()) ? new class_1792(new class_1792.class_1793()) : null);
    public static final class_2378<class_1299<?>> field_41177 = create("entity_type");
    public static final class_2378<class_3414> field_41172 = create("sound_event");
    public static final class_2378<class_1741> field_48976 = create("armor_material");
    public static final class_2378<class_1761> field_44687 = new class_2378<>(class_7924.field_44688);
    public static final class_2378<class_3917<?>> field_41187 = create("menu");
    public static final class_2378<class_9331<?>> field_49658 = create("data_component_type");
    public static final class_2378<class_2960> field_41183 = create("custom_stat");

    private static <T> class_2378<T> create(String name) {
        return new class_2378<>(key(name));
    }

    private static <T> class_5321<class_2378<T>> key(String name) {
        return class_5321.method_29180(class_2960.method_60656(name));
    }
}
