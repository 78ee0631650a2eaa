/*
 * Bundles one server's claims manager, party manager, player configs and localizer, and keeps one
 * bundle per server in a static map. create() builds the bundle, from() looks it up and remove()
 * drops it. from() gives null for a server that has no entry, so create() must run first. The
 * claims manager is built before the party manager because the party manager's constructor loads
 * the saved claims into it.
 */
package xaero.pac.common.server;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.MinecraftServer;

import xaero.pac.common.claims.player.IPlayerChunkClaim;
import xaero.pac.common.claims.player.IPlayerClaimPosList;
import xaero.pac.common.claims.player.IPlayerDimensionClaims;
import xaero.pac.common.parties.party.IPartyPlayerInfo;
import xaero.pac.common.parties.party.ally.IPartyAlly;
import xaero.pac.common.parties.party.member.IPartyMember;
import xaero.pac.common.server.claims.IServerClaimsManager;
import xaero.pac.common.server.claims.IServerDimensionClaimsManager;
import xaero.pac.common.server.claims.IServerRegionClaims;
import xaero.pac.common.server.claims.ServerClaimsManager;
import xaero.pac.common.server.claims.player.IServerPlayerClaimInfo;
import xaero.pac.common.server.lang.AdaptiveLocalizer;
import xaero.pac.common.server.parties.party.IServerParty;
import xaero.pac.common.server.parties.party.PartyManager;
import xaero.pac.common.server.player.config.PlayerConfigManager;

/**
 * The server data, made when a server starts (the parties and claims are read from disk then).
 */
public class ServerData implements IServerData<IServerClaimsManager<IPlayerChunkClaim, IServerPlayerClaimInfo<IPlayerDimensionClaims<IPlayerClaimPosList>>, IServerDimensionClaimsManager<IServerRegionClaims>>, IServerParty<IPartyMember, IPartyPlayerInfo, IPartyAlly>> {

	/**
	 * A concurrent map, so lookups from other threads can run while create or remove change it.
	 * Calling create() twice for one server replaces the first entry.
	 */
	private static final Map<MinecraftServer, ServerData> BY_SERVER = new ConcurrentHashMap<>();

	private final MinecraftServer server;
	private final ServerClaimsManager claimsManager;
	private final PartyManager partyManager;
	private final PlayerConfigManager playerConfigs = new PlayerConfigManager();
	private final AdaptiveLocalizer adaptiveLocalizer = new AdaptiveLocalizer();

	private ServerData(MinecraftServer server) {
		this.server = server;
		this.claimsManager = new ServerClaimsManager(server);
		// Order matters here: this constructor reads claims.json into claimsManager, so
		// claimsManager must already exist.
		this.partyManager = new PartyManager(claimsManager);
	}

	/**
	 * Building the data reads the parties and claims from disk, so a read failure surfaces here as
	 * an UncheckedIOException thrown from PartyManager.
	 */
	public static void create(MinecraftServer server) {
		BY_SERVER.put(server, new ServerData(server));
	}

	/**
	 * After this call, from() returns null for this server until create() runs again.
	 */
	public static void remove(MinecraftServer server) {
		BY_SERVER.remove(server);
	}

	public static ServerData from(MinecraftServer server) {
		return BY_SERVER.get(server);
	}

	@Override
	public MinecraftServer getServer() {
		return server;
	}

	@Override
	public PartyManager getPartyManager() {
		return partyManager;
	}

	@Override
	public ServerClaimsManager getServerClaimsManager() {
		return claimsManager;
	}

	@Override
	public PlayerConfigManager getPlayerConfigs() {
		return playerConfigs;
	}

	@Override
	public AdaptiveLocalizer getAdaptiveLocalizer() {
		return adaptiveLocalizer;
	}

}
