// Stand-in for Minecraft's Registries: the built-in registries. Items of the game and of Cobblemon (ids in
// the minecraft and cobblemon namespaces) are in the item registry from their first use.
package net.minecraft;

import java.util.Set;

public final class class_7923 {
    public static final class_2348<class_2248> field_41175 = new class_2348<>();
    public static final class_2348<class_1792> field_41178 = new class_2348<>(class_2960.method_60656("air"),
            id -> Set.of("minecraft", "cobblemon").contains(id.method_12836()) ? new class_1792() : null);
}
