package harsh.shopmod.api;

import harsh.shopmod.Shopmod;

import net.fabricmc.api.ModInitializer;

/**
 * Fabric initializer for the ShopMod Economy API.
 */
public class ShopEconomyAPIEntrypoint implements ModInitializer {
    
    @Override
    public void onInitialize() {
        // This only logs; it does not set the availability flag.
        Shopmod.LOGGER.info("ShopMod Economy API initialized and ready for use");
    }
    
    /**
     * Utility method to check if the API is available
     * @return true if the API is available
     */
    public static boolean isApiAvailable() {
        // Reflects Shopmod.API_AVAILABLE as set elsewhere, not anything this initializer does.
        return Shopmod.API_AVAILABLE;
    }
}
