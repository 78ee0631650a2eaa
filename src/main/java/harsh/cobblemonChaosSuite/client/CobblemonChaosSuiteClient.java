/*
 * Client entry point, marked to run only in the client environment; its initialize hook is empty.
 */
package harsh.cobblemonChaosSuite.client;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class CobblemonChaosSuiteClient implements ClientModInitializer {
	@Override
	public void onInitializeClient() {}
}
