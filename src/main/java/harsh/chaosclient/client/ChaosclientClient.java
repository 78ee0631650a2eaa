/*
 * Client entry point that links the two server-to-client payloads to client state: balance updates
 * go to ClientBalanceCache, and introduction payloads open an IntroductionScreen for the sent
 * category.
 */
package harsh.chaosclient.client;

import harsh.chaosclient.client.gui.IntroductionScreen;
import harsh.chaosclient.network.BalanceSyncPayload;
import harsh.chaosclient.network.ShowIntroductionPayload;

import java.math.BigDecimal;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

/**
 * Головний клас мода для ініціалізації на клієнті
 */
@Environment(EnvType.CLIENT)
public class ChaosclientClient implements ClientModInitializer {
	@Override
	public void onInitializeClient() {
		// The handler moves onto the client thread with execute before touching the cache, whose
		// static fields the HUD overlay also reads; the balance arrives as text and is parsed with
		// new BigDecimal.
		ClientPlayNetworking.registerGlobalReceiver(BalanceSyncPayload.ID,
				(payload, context) -> context.client().execute(() ->
						ClientBalanceCache.setBalance(new BigDecimal(payload.balance()))
				)
		);
		ClientPlayNetworking.registerGlobalReceiver(ShowIntroductionPayload.ID,
				(payload, context) -> {
					context.client().execute(() ->
							context.client().method_1507(new IntroductionScreen(payload.category()))
					);
				}
		);
	}
}
