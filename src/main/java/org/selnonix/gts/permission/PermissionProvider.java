package org.selnonix.gts.permission;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_3222;

/**
 * Answers the station's permission checks; a platform supplies the answers. Permissions are kept by
 * the base of their node.
 */
public abstract class PermissionProvider {
    private final Map<String, GtsPermission> permissions = new HashMap<>();

    public GtsPermission getPermission(String base) {
        return permissions.get(base);
    }

    public abstract boolean hasPermission(class_3222 player, String base);

    public abstract int getMaxListings(class_3222 player, int defaultMax);
}
