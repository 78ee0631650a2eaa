/*
 * Client-side holder for the latest player warp list and the id of the warp last chosen, reached
 * through one lazily created instance. updateWarps swaps in a copy of a full list, addWarp appends
 * one entry, and both stamp lastUpdateTime; getWarps always returns a copy.
 */
package harsh.advancedteleporter.client;

import harsh.advancedteleporter.data.PlayerWarpData;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class PlayerWarpsCache {
    private static PlayerWarpsCache instance;
    private List<PlayerWarpData> cachedWarps = new ArrayList<>();
    private long lastUpdateTime = 0;
    private String lastSelectedWarpId = null;

    private PlayerWarpsCache() {}

    public static PlayerWarpsCache getInstance() {
        if (instance == null) {
            instance = new PlayerWarpsCache();
        }
        return instance;
    }

    public void updateWarps(List<PlayerWarpData> warps) {
        // A copy, so later changes to the caller's list don't reach the cache.
        this.cachedWarps = new ArrayList<>(warps);
        this.lastUpdateTime = System.currentTimeMillis();
    }

    public List<PlayerWarpData> getWarps() {
        return new ArrayList<>(cachedWarps);
    }

    public void setLastSelectedWarp(String warpId) {
        this.lastSelectedWarpId = warpId;
    }

    public String getLastSelectedWarpId() {
        return lastSelectedWarpId;
    }

    public boolean hasData() {
        // An empty list reads the same as never having received data.
        return !cachedWarps.isEmpty();
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void clear() {
        // The last selected warp id is kept across a clear.
        cachedWarps.clear();
        lastUpdateTime = 0;
    }

    public void addWarp(PlayerWarpData warp) {
        // Appends one warp to the stored list and refreshes the timestamp without replacing the
        // rest.
        cachedWarps.add(warp);
        lastUpdateTime = System.currentTimeMillis();
    }
}
