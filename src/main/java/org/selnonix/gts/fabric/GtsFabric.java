package org.selnonix.gts.fabric;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;

import org.selnonix.gts.Gts;
import org.selnonix.gts.command.GtsCommand;
import org.selnonix.gts.fabric.network.NetworkManager;
import org.selnonix.gts.fabric.permission.FabricPermissions;
import org.selnonix.gts.fabric.util.FabricScreenOpener;

/**
 * The station's common initializer: settings, permissions, packets and the /gts command; the server
 * it runs on, the listings and history read at its start and written at its stop, and the expiry of
 * listings at each server tick.
 */
public class GtsFabric implements ModInitializer {

	@Override
	public void onInitialize() {
		Gts.init(new FabricPermissions());
		NetworkManager.registerPackets();
		CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) ->
				GtsCommand.register(dispatcher, new FabricScreenOpener()));
		ServerLifecycleEvents.SERVER_STARTING.register(server -> Gts.server = server);
		ServerLifecycleEvents.SERVER_STARTED.register(server -> Gts.loadListings());
		ServerLifecycleEvents.SERVER_STOPPING.register(server -> Gts.saveListings());
		ServerTickEvents.END_SERVER_TICK.register(server -> Gts.listings.expireListings(System.currentTimeMillis()));
	}
}
