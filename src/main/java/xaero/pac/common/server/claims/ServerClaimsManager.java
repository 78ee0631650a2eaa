package xaero.pac.common.server.claims;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1923;
import net.minecraft.class_2960;

import xaero.pac.common.claims.player.IPlayerChunkClaim;
import xaero.pac.common.claims.player.IPlayerClaimPosList;
import xaero.pac.common.claims.player.IPlayerDimensionClaims;
import xaero.pac.common.server.claims.player.IServerPlayerClaimInfo;

/**
 * The chunks claimed on the server, by dimension, each held by one player.
 */
public class ServerClaimsManager implements IServerClaimsManager<IPlayerChunkClaim, IServerPlayerClaimInfo<IPlayerDimensionClaims<IPlayerClaimPosList>>, IServerDimensionClaimsManager<IServerRegionClaims>> {

	private final Map<class_2960, Map<class_1923, IPlayerChunkClaim>> claims = new HashMap<>();

	/** Null when the chunk is unclaimed. */
	public IPlayerChunkClaim get(class_2960 dimension, class_1923 chunk) {
		return claims.getOrDefault(dimension, Map.of()).get(chunk);
	}

	/** Gives the chunk to the player, replacing any claim already on it. */
	public void claim(class_2960 dimension, class_1923 chunk, UUID playerId) {
		claims.computeIfAbsent(dimension, d -> new HashMap<>()).put(chunk, () -> playerId);
	}

	public void unclaimAll(UUID playerId) {
		claims.values().forEach(chunks -> chunks.values().removeIf(c -> c.getPlayerId().equals(playerId)));
	}

	@Override
	public IServerPlayerClaimInfo<IPlayerDimensionClaims<IPlayerClaimPosList>> getPlayerInfo(UUID playerId) {
		return () -> (int) claims.values().stream().flatMap(chunks -> chunks.values().stream())
				.filter(c -> c.getPlayerId().equals(playerId)).count();
	}

}
