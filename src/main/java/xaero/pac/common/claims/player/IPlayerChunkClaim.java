package xaero.pac.common.claims.player;

import java.util.UUID;

/**
 * The claim on one chunk.
 */
public interface IPlayerChunkClaim {

	/** The player who holds the chunk. */
	UUID getPlayerId();

}
