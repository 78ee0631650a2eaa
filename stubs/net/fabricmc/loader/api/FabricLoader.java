// Stand-in for Fabric Loader's FabricLoader: the config folder is config/ in the working folder, and the mods
// loaded are the suite and the outside programs the host has started.
package net.fabricmc.loader.api;

import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public Path getConfigDir() {
        return Path.of("config");
    }

    private final Set<String> loaded = new HashSet<>(Set.of("minecraft", "fabricloader", "cobblemon_chaos_suite"));

    public boolean isModLoaded(String id) {
        return loaded.contains(id);
    }

    /** Marks a mod as loaded, as the host does for an outside program it starts. */
    public void load(String id) {
        loaded.add(id);
    }
}
