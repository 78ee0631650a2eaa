package xaero.pac.common.server.claims;

/**
 * The claims of one dimension. The town layer names the type but reads nothing from it.
 */
public interface IServerDimensionClaimsManager<R extends IServerRegionClaims> {
}
