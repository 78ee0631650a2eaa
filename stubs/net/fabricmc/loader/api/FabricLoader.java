// Stand-in for Fabric Loader's FabricLoader: the config folder is config/ in the working folder.
package net.fabricmc.loader.api;

import java.nio.file.Path;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public Path getConfigDir() {
        return Path.of("config");
    }

    /** The game's folder: the working folder. */
    public Path getGameDir() {
        return Path.of("");
    }
}
