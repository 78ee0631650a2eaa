package org.selnonix.gts.fabric.permission;

import me.lucko.fabric.api.permissions.v0.Permissions;

import net.minecraft.class_3222;

import org.selnonix.gts.permission.GtsPermission;
import org.selnonix.gts.permission.PermissionProvider;

/**
 * Resolves GTS permissions and listing limits through the Fabric permissions API.
 */
public class FabricPermissions extends PermissionProvider {

    /**
     * Checks if a player has the specified permission.
     * @param player The player to check.
     * @param base The base of the node to be checked.
     * @return true if the player has the permission, false otherwise.
     */
    @Override
    public boolean hasPermission(class_3222 player, String base) {
        GtsPermission permission = super.getPermission(base);

        // The node and the fallback level both come from the GtsPermission registered for this
        // base.
        return Permissions.check(player, permission.getNode(), permission.getLevel());
    }

    /**
     * Gets the maximum number of listings a player can have based on their permissions.
     * @param player The player to check.
     * @param defaultMax The default maximum if no specific permission is found.
     * @return The maximum number of listings the player can have.
     */
    @Override
    public int getMaxListings(class_3222 player, int defaultMax) {
        int maxListings = defaultMax;
        
        // Check for permission nodes from 1 to 100
        // The highest permission found will be used
        for (int i = 100; i >= 1; i--) {
            String permNode = "gts.listing." + i;
            boolean hasPermission = Permissions.check(player, permNode);
            
            if (hasPermission) {
                // Found the highest permission node, return immediately
                return i;
            }
        }
        
        // The default applies only when no node from 1 to 100 is held. A granted node replaces it
        // even when lower: gts.listing.3 with a default of 5 gives 3.
        return maxListings;
    }
}
