package xaero.pac.client.claims;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1923;
import net.minecraft.class_2960;

import xaero.pac.client.claims.player.IClientPlayerClaimInfo;
import xaero.pac.common.claims.player.IPlayerChunkClaim;
import xaero.pac.common.claims.player.IPlayerClaimPosList;
import xaero.pac.common.claims.player.IPlayerDimensionClaims;

/**
 * The claims the client knows of, by dimension, and each holder's claims colour.
 */
public class ClientClaimsManager implements IClientClaimsManager<IPlayerChunkClaim, IClientPlayerClaimInfo<IPlayerDimensionClaims<IPlayerClaimPosList>>, ClientDimensionClaimsManager> {

	private final Map<class_2960, ClientDimensionClaimsManager> dimensions = new HashMap<>();
	private final Map<UUID, IClientPlayerClaimInfo<IPlayerDimensionClaims<IPlayerClaimPosList>>> playerInfos = new HashMap<>();

	@Override
	public IPlayerChunkClaim get(class_2960 dimension, class_1923 chunk) {
		ClientDimensionClaimsManager claims = dimensions.get(dimension);
		return claims == null ? null : claims.get(chunk.field_9181, chunk.field_9180);
	}

	@Override
	public ClientDimensionClaimsManager getDimension(class_2960 dimension) {
		return dimensions.get(dimension);
	}

	@Override
	public IClientPlayerClaimInfo<IPlayerDimensionClaims<IPlayerClaimPosList>> getPlayerInfo(UUID playerId) {
		return playerInfos.get(playerId);
	}

	/** No server tells this client that its player claims as an admin. */
	@Override
	public boolean isAdminMode() {
		return false;
	}

	/** What the server's claim sync tells the client: the chunk's holder, and that player's claims colour. */
	public void claim(class_2960 dimension, class_1923 chunk, UUID playerId, int claimsColor) {
		dimensions.computeIfAbsent(dimension, d -> new ClientDimensionClaimsManager()).claim(chunk.field_9181, chunk.field_9180, () -> playerId);
		playerInfos.put(playerId, () -> claimsColor);
	}

	/** What the server's claim sync tells the client of a chunk that was freed. */
	public void unclaim(class_2960 dimension, class_1923 chunk) {
		ClientDimensionClaimsManager claims = dimensions.get(dimension);
		if (claims != null)
			claims.claim(chunk.field_9181, chunk.field_9180, null);
	}

}
