/*
 * Gives access to what the mod keeps for one server: the Minecraft server itself, its party
 * manager, claims manager, player configs and localizer. The type parameters let an implementation
 * return its own claims manager and party types.
 */
package xaero.pac.common.server;

import net.minecraft.server.MinecraftServer;

import xaero.pac.common.server.claims.IServerClaimsManager;
import xaero.pac.common.server.lang.AdaptiveLocalizer;
import xaero.pac.common.server.parties.party.IPartyManager;
import xaero.pac.common.server.parties.party.IServerParty;
import xaero.pac.common.server.player.config.PlayerConfigManager;

/**
 * What the mod keeps for one running server.
 */
public interface IServerData<CM extends IServerClaimsManager<?, ?, ?>, P extends IServerParty<?, ?, ?>> {

	MinecraftServer getServer();

	IPartyManager<P> getPartyManager();

	CM getServerClaimsManager();

	PlayerConfigManager getPlayerConfigs();

	AdaptiveLocalizer getAdaptiveLocalizer();

}
