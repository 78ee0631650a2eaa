package xaero.pac.common.claims.player;

/**
 * One player's claims in one dimension. The town layer names the type but reads nothing from it.
 */
public interface IPlayerDimensionClaims<L extends IPlayerClaimPosList> {
}
