package xaero.pac.common.server.claims;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1923;
import net.minecraft.class_2960;
import net.minecraft.server.MinecraftServer;

import xaero.pac.OpenPartiesAndClaims;
import xaero.pac.common.claims.player.IPlayerChunkClaim;
import xaero.pac.common.claims.player.IPlayerClaimPosList;
import xaero.pac.common.claims.player.IPlayerDimensionClaims;
import xaero.pac.common.packet.claims.ClientboundClaimsPacket;
import xaero.pac.common.packet.claims.ClientboundClaimsPacket.Claim;
import xaero.pac.common.server.claims.player.IServerPlayerClaimInfo;

/**
 * The chunks claimed on the server, by dimension, each held by one player. Each change is sent to every
 * online player, and marks the claims dirty until the party manager saves them.
 */
public class ServerClaimsManager implements IServerClaimsManager<IPlayerChunkClaim, IServerPlayerClaimInfo<IPlayerDimensionClaims<IPlayerClaimPosList>>, IServerDimensionClaimsManager<IServerRegionClaims>> {

	private final MinecraftServer server;
	private final Map<class_2960, Map<class_1923, IPlayerChunkClaim>> claims = new HashMap<>();
	private boolean dirty;

	public ServerClaimsManager(MinecraftServer server) {
		this.server = server;
	}

	/** Null when the chunk is unclaimed. */
	public IPlayerChunkClaim get(class_2960 dimension, class_1923 chunk) {
		return claims.getOrDefault(dimension, Map.of()).get(chunk);
	}

	/** Gives the chunk to the player, replacing any claim already on it. */
	public void claim(class_2960 dimension, class_1923 chunk, UUID playerId) {
		put(dimension, chunk, playerId);
		send(List.of(new Claim(dimension.toString(), chunk.field_9181, chunk.field_9180, playerId)));
	}

	public void unclaimAll(UUID playerId) {
		List<Claim> freed = new ArrayList<>();
		claims.forEach((dimension, chunks) -> chunks.entrySet().removeIf(claim -> claim.getValue().getPlayerId().equals(playerId)
				&& freed.add(new Claim(dimension.toString(), claim.getKey().field_9181, claim.getKey().field_9180, null))));
		if (!freed.isEmpty())
			send(freed);
	}

	/** The claims read back when the server starts, with no player online to tell. */
	public void load(Claim[] saved) {
		for (Claim claim : saved)
			put(class_2960.method_60654(claim.dimension()), new class_1923(claim.x(), claim.z()), claim.playerId());
	}

	/** All claims, as they are saved and sent to a player who joins. */
	public List<Claim> getAll() {
		List<Claim> all = new ArrayList<>();
		claims.forEach((dimension, chunks) -> chunks.forEach((chunk, claim) -> all.add(new Claim(dimension.toString(), chunk.field_9181, chunk.field_9180, claim.getPlayerId()))));
		return all;
	}

	public boolean isDirty() {
		return dirty;
	}

	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

	private void put(class_2960 dimension, class_1923 chunk, UUID playerId) {
		claims.computeIfAbsent(dimension, d -> new HashMap<>()).put(chunk, () -> playerId);
	}

	private void send(List<Claim> changed) {
		dirty = true;
		ClientboundClaimsPacket packet = new ClientboundClaimsPacket(changed);
		packet.prepare();
		server.method_3760().method_14571().forEach(player -> OpenPartiesAndClaims.INSTANCE.getPacketHandler().sendToPlayer(player, packet));
	}

	@Override
	public IServerPlayerClaimInfo<IPlayerDimensionClaims<IPlayerClaimPosList>> getPlayerInfo(UUID playerId) {
		return () -> (int) claims.values().stream().flatMap(chunks -> chunks.values().stream())
				.filter(c -> c.getPlayerId().equals(playerId)).count();
	}

}
