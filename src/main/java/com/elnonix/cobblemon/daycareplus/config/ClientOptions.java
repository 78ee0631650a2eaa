package com.elnonix.cobblemon.daycareplus.config;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * The client's options file, config/daycareplus-client.json; it has no options yet.
 */
@Environment(EnvType.CLIENT)
public final class ClientOptions {
    private static ClientOptions instance = new ClientOptions();

    public static void load() {
        instance = DaycarePlusOptions.read("daycareplus-client.json", ClientOptions.class);
    }
}
