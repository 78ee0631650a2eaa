package xaero.pac.client.claims.api;

public interface IClientDimensionClaimsManagerAPI {

	/** The region at region coordinates (chunk coordinates >> 5); null when it holds no claim. */
	IClientRegionClaimsAPI getRegion(int x, int z);

}
