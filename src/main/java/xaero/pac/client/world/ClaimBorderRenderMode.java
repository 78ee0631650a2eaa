package xaero.pac.client.world;

/**
 * Whose claims the border renderer walls in: everyone's, only the player's town's, or none.
 */
public enum ClaimBorderRenderMode {
	EVERYONE,
	TOWN_ONLY,
	OFF;

	/** The mode the toggle key turns to: EVERYONE, TOWN_ONLY, OFF, then EVERYONE again. */
	public ClaimBorderRenderMode next() {
		return values()[(ordinal() + 1) % values().length];
	}
}
