package xaero.pac.client.claims.player;

import xaero.pac.common.claims.player.IPlayerDimensionClaims;

/**
 * What the client knows of one player's claims.
 */
public interface IClientPlayerClaimInfo<DC extends IPlayerDimensionClaims<?>> {

	/** 0xRRGGBB; 0 when unset. */
	int getClaimsColor();

}
