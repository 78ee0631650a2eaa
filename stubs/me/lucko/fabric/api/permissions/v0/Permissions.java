// Stand-in for fabric-permissions-api's Permissions: a node granted in the stand-in LuckPerms allows; else
// the source's permission level decides.
package me.lucko.fabric.api.permissions.v0;

import net.luckperms.api.LuckPermsProvider;
import net.luckperms.api.util.Tristate;
import net.minecraft.class_2168;
import net.minecraft.class_3222;

public final class Permissions {
    public static boolean check(class_2168 source, String permission, int defaultRequiredLevel) {
        if (source.method_44023() != null && LuckPermsProvider.get().getUserManager().loadUser(source.method_44023().method_5667())
                .join().getCachedData().getPermissionData().checkPermission(permission) == Tristate.TRUE) {
            return true;
        }
        return source.method_9259(defaultRequiredLevel);
    }

    /** A player's check: their node in the stand-in LuckPerms, else their permission level. */
    public static boolean check(class_3222 player, String permission, int defaultRequiredLevel) {
        return check(player.method_5671(), permission, defaultRequiredLevel);
    }

    /** A player's check with no level to fall back on: only a granted node allows. */
    public static boolean check(class_3222 player, String permission) {
        return check(player.method_5671(), permission, Integer.MAX_VALUE);
    }
}
