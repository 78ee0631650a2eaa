package xaero.pac.common.server.claims;

/**
 * The claims of one region of a dimension. The town layer names the type but reads nothing from it.
 */
public interface IServerRegionClaims {
}
