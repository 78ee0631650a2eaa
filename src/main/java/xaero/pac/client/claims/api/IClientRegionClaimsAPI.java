package xaero.pac.client.claims.api;

import xaero.pac.common.claims.player.api.IPlayerChunkClaimAPI;

public interface IClientRegionClaimsAPI {

	/** The claim on the chunk at x, z (0 to 31) within the region; null when unclaimed. */
	IPlayerChunkClaimAPI get(int x, int z);

}
