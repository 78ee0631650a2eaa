// Stand-in for Minecraft's Registries: the item registry. Items of the game and
// of Cobblemon (ids in the minecraft and cobblemon namespaces) are there from their first use; a mod's
// own items are there once it registers them.
package net.minecraft;

import java.util.Set;

public final class class_7923 {
    private static final Set<String> BUILT_IN = Set.of("minecraft", "cobblemon");
    public static final class_2378<class_1792> field_41178 = new class_2378<>(class_2960.method_60656("air"),
            id -> BUILT_IN.contains(id.method_12836()) ? new class_1792() : null);
}
