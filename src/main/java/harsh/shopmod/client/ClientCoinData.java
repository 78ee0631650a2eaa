package harsh.shopmod.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Stores client-side coin balance data.
 */
@Environment(EnvType.CLIENT)
public class ClientCoinData {
    // Current player coin balance
    public static int playerCoins = 0;
}
