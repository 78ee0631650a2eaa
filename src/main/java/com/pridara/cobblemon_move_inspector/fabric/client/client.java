/*
 * Registers as the Fabric client entrypoint, and its client initialization hook runs no code.
 */
package com.pridara.cobblemon_move_inspector.fabric.client;

import net.fabricmc.api.ClientModInitializer;

public final class client implements ClientModInitializer {
    @Override
    public void onInitializeClient() {

    }
}
