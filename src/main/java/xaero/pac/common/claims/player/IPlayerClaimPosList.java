package xaero.pac.common.claims.player;

/**
 * The positions one player holds with one claim state. The town layer names the type but reads nothing from it.
 */
public interface IPlayerClaimPosList {
}
