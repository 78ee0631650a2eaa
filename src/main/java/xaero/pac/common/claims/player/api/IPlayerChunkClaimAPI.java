package xaero.pac.common.claims.player.api;

import java.util.UUID;

public interface IPlayerChunkClaimAPI {

	/** The player who holds the chunk. */
	UUID getPlayerId();

}
