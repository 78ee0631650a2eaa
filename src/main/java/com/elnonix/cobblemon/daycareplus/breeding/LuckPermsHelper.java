package com.elnonix.cobblemon.daycareplus.breeding;

import com.elnonix.cobblemon.daycareplus.DaycarePlusMain;
import com.elnonix.cobblemon.daycareplus.config.DaycarePlusOptions;

import net.fabricmc.loader.api.FabricLoader;
import net.luckperms.api.LuckPerms;
import net.luckperms.api.LuckPermsProvider;
import net.luckperms.api.cacheddata.CachedPermissionData;
import net.luckperms.api.model.user.User;
import net.luckperms.api.query.QueryOptions;
import net.minecraft.class_3222;

/**
 * Provides dynamic breeding slot counts via LuckPerms permissions.
 * <p>
 * Players receive extra slots by granting one of the permission nodes
 * (highest present tier wins, capped by the {@code maxPasturesPerPlayer} option
 * in {@link com.elnonix.cobblemon.daycareplus.config.DaycarePlusOptions}):
 * <pre>
 *   daycareplus.slots.2   → 2 total slots
 *   daycareplus.slots.3   → 3 total slots
 *   …
 * </pre>
 * Players without any such node get a single slot.
 * If LuckPerms is not mod-loaded, or the lookup fails, the config value is used instead.
 */
public final class LuckPermsHelper {
    private static final String PERMISSION_PREFIX = "daycareplus.slots.";
    private static final int DEFAULT_SLOTS = 1;
    private static final int MAX_PAID_SLOTS = 100;

    private LuckPermsHelper() {
    }

    /**
     * Without LuckPerms everyone gets the config maximum; with it, an unloaded user gets a single
     * slot and a failed lookup gets the config maximum.
     */
    public static int getBreedingSlots(class_3222 player) {
        int configMax = DaycarePlusOptions.getMaxPasturesPerPlayer();
        if (!FabricLoader.getInstance().isModLoaded("luckperms")) return configMax;

        try {
            LuckPerms lp = LuckPermsProvider.get();
            User user = lp.getUserManager().getUser(player.method_5667());
            if (user == null) return DEFAULT_SLOTS;

            QueryOptions queryOptions = user.getQueryOptions();
            CachedPermissionData permData = user.getCachedData().getPermissionData(queryOptions);

            // Scans downward so the highest granted tier wins, e.g. config max 4 with slots.3 and
            // slots.5 granted gives 3; tiers above the cap are ignored.
            for (int i = Math.min(configMax, MAX_PAID_SLOTS); i >= 2; i--) {
                if (permData.checkPermission(PERMISSION_PREFIX + i).asBoolean()) return i;
            }
            return DEFAULT_SLOTS;
        } catch (Exception e) {
            DaycarePlusMain.LOGGER.warn(
                    "Failed to query LuckPerms slots for {}: {}",
                    player.method_5477().getString(), e.getMessage()
            );
            return configMax;
        }
    }
}
