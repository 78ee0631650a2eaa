package harsh.advancedteleporter.data;

import harsh.advancedteleporter.config.TeleportConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * A category id from teleports.json with the name shown for it: the id with its first letter in
 * upper case, as the client's tabs show it ("shops" is "Shops").
 */
public class TeleportCategory {
    private static final Map<String, TeleportCategory> CACHE = new HashMap<>();

    private final String displayName;
    private final String id;

    public TeleportCategory(String displayName, String id) {
        this.displayName = displayName;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * Null when the id is not one of TeleportConfig's categories. The match is exact, case
     * included.
     */
    public static TeleportCategory fromId(String id) {
        if (!TeleportConfig.getInstance().hasCategory(id)) {
            return null;
        }
        return CACHE.computeIfAbsent(id, key -> new TeleportCategory(key.substring(0, 1).toUpperCase() + key.substring(1), key));
    }

    public static void clearCache() {
        CACHE.clear();
    }
}
