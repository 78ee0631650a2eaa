package xaero.pac.client.claims;

import java.util.HashMap;
import java.util.Map;

import xaero.pac.client.claims.api.IClientRegionClaimsAPI;
import xaero.pac.common.claims.player.IPlayerChunkClaim;

/**
 * The claims the client knows of in one dimension, in regions of 32 x 32 chunks.
 */
public class ClientDimensionClaimsManager implements IClientDimensionClaimsManager<IClientRegionClaimsAPI> {

	/** Each region's claims by its region x and z, a chunk's at local x * 32 + local z. */
	private final Map<Long, IPlayerChunkClaim[]> regions = new HashMap<>();

	@Override
	public IClientRegionClaimsAPI getRegion(int x, int z) {
		IPlayerChunkClaim[] claims = regions.get(key(x, z));
		return claims == null ? null : (localX, localZ) -> claims[localX * 32 + localZ];
	}

	IPlayerChunkClaim get(int chunkX, int chunkZ) {
		IPlayerChunkClaim[] claims = regions.get(key(chunkX >> 5, chunkZ >> 5));
		return claims == null ? null : claims[(chunkX & 31) * 32 + (chunkZ & 31)];
	}

	void claim(int chunkX, int chunkZ, IPlayerChunkClaim claim) {
		regions.computeIfAbsent(key(chunkX >> 5, chunkZ >> 5), k -> new IPlayerChunkClaim[32 * 32])[(chunkX & 31) * 32 + (chunkZ & 31)] = claim;
	}

	private static long key(int x, int z) {
		return (long) x << 32 | (z & 0xFFFFFFFFL);
	}

}
