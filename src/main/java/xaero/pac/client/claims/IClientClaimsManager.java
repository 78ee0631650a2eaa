package xaero.pac.client.claims;

import java.util.UUID;

import net.minecraft.class_1923;
import net.minecraft.class_2960;

import xaero.pac.common.claims.player.IPlayerChunkClaim;

/**
 * The claims the client knows of: by dimension, and each player's claim info.
 */
public interface IClientClaimsManager<C extends IPlayerChunkClaim, I, D> {

	/** Null when the chunk is unclaimed. */
	C get(class_2960 dimension, class_1923 chunk);

	/** Null when the client knows no claims in the dimension. */
	D getDimension(class_2960 dimension);

	/** Null when the client knows nothing of the player's claims. */
	I getPlayerInfo(UUID playerId);

	boolean isAdminMode();

}
