/*
 * Client entrypoint that binds the single-shop and multi-shop screen handler types to their screen
 * constructors, so an opened menu of either type gets its client screen, then runs the setup
 * routines for both network handlers and prints a trace after each step.
 */
package harsh.shopmod.client;

import harsh.shopmod.Shopmod;
import harsh.shopmod.client.network.MultiShopClientNetworkHandler;
import harsh.shopmod.client.network.ShopClientNetworkHandler;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_3929;

@Environment(EnvType.CLIENT)
public class ShopmodClient implements ClientModInitializer {
	@Override
	public void onInitializeClient() {
		// Very obvious message to see if ShopmodClient is running at all
		System.err.println("!!! SHOPMOD CLIENT STARTING - THIS IS A CRITICAL TEST MESSAGE !!!");
		System.out.println("ShopmodClient DEBUG: *** CLIENT INITIALIZATION STARTING ***");
		
		// Register client screens
		class_3929.method_17542(Shopmod.SHOP_SCREEN_HANDLER_TYPE, ShopScreen::new);
		// Each MultiShopScreen applies any cached shop data from MultiShopClientNetworkHandler in
		// its constructor, so that handler's cache is read whenever a multi-shop menu opens.
		class_3929.method_17542(Shopmod.MULTI_SHOP_SCREEN_HANDLER_TYPE, MultiShopScreen::new);
		System.out.println("ShopmodClient DEBUG: Screen handlers registered");
		
		// Register client network handlers
		ShopClientNetworkHandler.registerClientNetworkHandlers();
		System.out.println("ShopmodClient DEBUG: ShopClientNetworkHandler registered");

		// Register multi-shop client network handlers
		MultiShopClientNetworkHandler.init();
		System.out.println("ShopmodClient DEBUG: MultiShopClientNetworkHandler.init() called");

		Shopmod.LOGGER.info("Initialized client-side network handlers");
		System.out.println("ShopmodClient DEBUG: *** CLIENT INITIALIZATION COMPLETE ***");
	}
}
