/*
 * Exposes a server's party manager to other mods. get() makes a new wrapper on each call, and it
 * needs ServerData.create to have run for that server first.
 */
package xaero.pac.common.server.api;

import net.minecraft.server.MinecraftServer;
import xaero.pac.common.server.ServerData;
import xaero.pac.common.server.parties.party.api.IPartyManagerAPI;

/** The API other mods reach the server's parties through. */
public final class OpenPACServerAPI {
	private final ServerData serverData;

	private OpenPACServerAPI(ServerData serverData) {
		this.serverData = serverData;
	}

	public static OpenPACServerAPI get(MinecraftServer server) {
		return new OpenPACServerAPI(ServerData.from(server));
	}

	public IPartyManagerAPI getPartyManager() {
		return serverData.getPartyManager();
	}
}
