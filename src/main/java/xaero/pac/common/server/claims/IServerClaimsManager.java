/*
 * Server-side claims lookup by player. The type parameters fix the chunk claim, player info and
 * dimension types an implementation works with.
 */
package xaero.pac.common.server.claims;

import java.util.UUID;

import xaero.pac.common.claims.player.IPlayerChunkClaim;
import xaero.pac.common.server.claims.player.IServerPlayerClaimInfo;

public interface IServerClaimsManager<C extends IPlayerChunkClaim, I extends IServerPlayerClaimInfo<?>, D extends IServerDimensionClaimsManager<?>> {

	I getPlayerInfo(UUID playerId);

}
