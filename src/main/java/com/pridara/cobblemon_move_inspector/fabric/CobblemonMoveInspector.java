/*
 * Fabric main entrypoint: on initialization it hands all setup to the common package's
 * CobblemonMoveInspector.init.
 */
package com.pridara.cobblemon_move_inspector.fabric;

import net.fabricmc.api.ModInitializer;

public final class CobblemonMoveInspector implements ModInitializer {
    @Override
    public void onInitialize() {
        // Run our common setup.
        com.pridara.cobblemon_move_inspector.CobblemonMoveInspector.init();
    }
}
