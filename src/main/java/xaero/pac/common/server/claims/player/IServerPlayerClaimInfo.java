package xaero.pac.common.server.claims.player;

import xaero.pac.common.claims.player.IPlayerDimensionClaims;

/**
 * What the server knows of one player's claims.
 */
public interface IServerPlayerClaimInfo<DC extends IPlayerDimensionClaims<?>> {

	/** The chunks the player holds, in all dimensions. */
	int getClaimCount();

}
