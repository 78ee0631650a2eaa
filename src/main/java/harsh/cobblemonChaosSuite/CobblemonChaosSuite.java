/*
 * Common mod entry point whose initialize hook is empty, registering nothing.
 */
package harsh.cobblemonChaosSuite;

import net.fabricmc.api.ModInitializer;

public class CobblemonChaosSuite implements ModInitializer {
	@Override
	public void onInitialize() {}
}
