// Stand-in for the warps mod's API: its warps in memory, by name. The mod's own /pwarp command (visit,
// rate) is left out, so warps come from the host console's "setwarp" and no player has rated one.
package com.conan.mods.warps.fabric.api;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UltimateWarpsAPI {
    private static final UltimateWarpsAPI INSTANCE = new UltimateWarpsAPI();
    private final Map<String, WarpData> warps = new LinkedHashMap<>();

    /** The stand-in warps mod is always loaded. */
    public static boolean isAvailable() {
        return true;
    }

    public static UltimateWarpsAPI getInstance() {
        return INSTANCE;
    }

    /** Adds a warp, or replaces the one of that name. */
    public void setWarp(WarpData warp) {
        warps.put(warp.getName(), warp);
    }

    public List<WarpData> getAllPlayerWarps() {
        return warps.values().stream().filter(WarpData::isPlayerWarp).toList();
    }

    public List<WarpData> getPlayerWarpsByUUID(String uuid) {
        return getAllPlayerWarps().stream().filter(warp -> uuid.equals(warp.getOwnerUuid())).toList();
    }

    public WarpData getWarpByName(String name) {
        return warps.get(name);
    }

    public boolean playerWarpExists(String name) {
        return warps.containsKey(name) && warps.get(name).isPlayerWarp();
    }

    public boolean serverWarpExists(String name) {
        return warps.containsKey(name) && !warps.get(name).isPlayerWarp();
    }

    /** A player's rating of a warp; ratings are given only through the mod's /pwarp rate, which is left out. */
    public Integer getPlayerRating(String warpName, String playerUuid) {
        return null;
    }
}
