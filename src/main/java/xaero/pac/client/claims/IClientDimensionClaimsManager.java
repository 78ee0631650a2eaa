package xaero.pac.client.claims;

import xaero.pac.client.claims.api.IClientDimensionClaimsManagerAPI;
import xaero.pac.client.claims.api.IClientRegionClaimsAPI;

/**
 * The claims the client knows of in one dimension, in regions of 32 x 32 chunks.
 */
public interface IClientDimensionClaimsManager<R extends IClientRegionClaimsAPI> extends IClientDimensionClaimsManagerAPI {
}
