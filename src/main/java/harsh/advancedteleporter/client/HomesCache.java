/*
 * Client-side holder for the latest list of homes and the id of the home last chosen, shared
 * through one lazily created instance. updateHomes replaces the list with a copy and stamps the
 * time, and getHomes hands out copies, so callers never share the stored list.
 */
package harsh.advancedteleporter.client;

import harsh.advancedteleporter.data.HomeData;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class HomesCache {
    private static HomesCache instance;
    private List<HomeData> cachedHomes = new ArrayList<>();
    private long lastUpdateTime = 0;
    private String lastSelectedHomeId = null;

    private HomesCache() {}

    public static HomesCache getInstance() {
        if (instance == null) {
            instance = new HomesCache();
        }
        return instance;
    }

    public void updateHomes(List<HomeData> homes) {
        this.cachedHomes = new ArrayList<>(homes);
        // Wall-clock milliseconds; zero means no update since creation or the last clear.
        this.lastUpdateTime = System.currentTimeMillis();
    }

    public List<HomeData> getHomes() {
        return new ArrayList<>(cachedHomes);
    }

    public void setLastSelectedHome(String homeId) {
        this.lastSelectedHomeId = homeId;
    }

    public String getLastSelectedHomeId() {
        return lastSelectedHomeId;
    }

    public boolean hasData() {
        // An empty list reads the same as never having received data.
        return !cachedHomes.isEmpty();
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void clear() {
        // The last selected home id survives a clear.
        cachedHomes.clear();
        lastUpdateTime = 0;
    }
}
