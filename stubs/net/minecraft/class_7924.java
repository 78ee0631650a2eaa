// Stand-in for Minecraft's RegistryKeys: the keys of the registries.
package net.minecraft;

/**
 * Holds three registry keys; Minecraft's RegistryKeys holds many more.
 */
public final class class_7924 {
    public static final class_5321<?> field_41223 = class_5321.method_29180(class_2960.method_60656("dimension"));
    public static final class_5321<class_2378<class_1761>> field_44688 = class_5321.method_29180(class_2960.method_60656("item_group"));

    public static final class_5321<class_2378<class_2248>> field_41254 = class_5321.method_29180(class_2960.method_60656("block"));
}
