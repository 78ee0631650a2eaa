package xaero.pac.client.claims;

import net.minecraft.class_1923;
import net.minecraft.class_2960;

import xaero.pac.common.claims.player.IPlayerChunkClaim;

/**
 * The claims the client knows of: here only what the common side's build guard reads.
 */
public interface IClientClaimsManager<C extends IPlayerChunkClaim, I, D> {

	/** Null when the chunk is unclaimed. */
	C get(class_2960 dimension, class_1923 chunk);

	boolean isAdminMode();

}
