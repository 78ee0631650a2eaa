// Stand-in for Fabric Loader's FabricLoader: the config folder is config/ in the working folder.
package net.fabricmc.loader.api;

import net.fabricmc.api.EnvType;

import java.nio.file.Path;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public Path getConfigDir() {
        return Path.of("config");
    }

    /** The host is the game's client, running its integrated server. */
    public EnvType getEnvironmentType() {
        return EnvType.CLIENT;
    }
}
