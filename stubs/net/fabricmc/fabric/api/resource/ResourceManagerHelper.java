// Stand-in for Fabric API's ResourceManagerHelper: the reload listeners of each resource type, called as a
// client loads its resources (the host does so as each player's client starts).
package net.fabricmc.fabric.api.resource;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_3264;
import net.minecraft.class_3300;

public final class ResourceManagerHelper {
    private static final Map<class_3264, ResourceManagerHelper> HELPERS = new EnumMap<>(class_3264.class);
    private final List<IdentifiableResourceReloadListener> listeners = new ArrayList<>();

    public static ResourceManagerHelper get(class_3264 type) {
        return HELPERS.computeIfAbsent(type, key -> new ResourceManagerHelper());
    }

    public void registerReloadListener(IdentifiableResourceReloadListener listener) {
        listeners.add(listener);
    }

    /** Runs each listener over the resources of the manager. */
    public void reload(class_3300 manager) {
        for (IdentifiableResourceReloadListener listener : listeners) {
            if (listener instanceof SimpleSynchronousResourceReloadListener simple) {
                simple.method_14491(manager);
            }
        }
    }
}
