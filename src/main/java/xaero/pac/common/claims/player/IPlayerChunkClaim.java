package xaero.pac.common.claims.player;

import java.util.UUID;

import xaero.pac.common.claims.player.api.IPlayerChunkClaimAPI;

/**
 * The claim on one chunk.
 */
public interface IPlayerChunkClaim extends IPlayerChunkClaimAPI {

	/** The player who holds the chunk. */
	UUID getPlayerId();

}
