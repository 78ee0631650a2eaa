/*
 * Clears the shared BreedingLink state when the server stops; register must be called once at
 * startup so this SERVER_STOPPED listener exists.
 */
package com.elnonix.cobblemon.daycareplus.handler;

import com.elnonix.cobblemon.daycareplus.breeding.BreedingLink;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.minecraft.server.MinecraftServer;

public interface FabricEventHandler {
    static void register() {
        ServerLifecycleEvents.SERVER_STOPPED.register(FabricEventHandler::onServerClose);
    }

    private static void onServerClose(MinecraftServer server) {
        BreedingLink.clear();
    }
}
