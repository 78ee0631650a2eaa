/*
 * Runs once on the client side when the mod loader starts client mods. It loads the client
 * options, registers the callbacks for packets sent from server to client, and then marks the
 * Polymer resource pack as required. The @Environment annotation limits the class to the client
 * environment.
 */
package com.elnonix.cobblemon.daycareplus;

import com.elnonix.cobblemon.daycareplus.config.ClientOptions;
import com.elnonix.cobblemon.daycareplus.networking.callback.PacketCallbacksS2C;

import eu.pb4.polymer.resourcepack.api.PolymerResourcePackUtils;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class DaycarePlusClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        ClientOptions.load();
        PacketCallbacksS2C.register();
        PolymerResourcePackUtils.markAsRequired();
    }
}
