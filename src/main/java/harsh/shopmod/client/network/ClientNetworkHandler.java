/*
 * Builds a ShopTransactionPayload from the sync id, slot, button, quantity and category index and
 * sends it straight to the server through ClientPlayNetworking; SHOP_TRANSACTION_ID holds the
 * shopmod:shop_transaction identifier and is not read by sendShopTransaction.
 */
package harsh.shopmod.client.network;

import harsh.shopmod.network.ShopNetworkHandler;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2960;

@Environment(EnvType.CLIENT)
public class ClientNetworkHandler {
    // Custom payload IDs
    public static final class_2960 SHOP_TRANSACTION_ID = class_2960.method_60655("shopmod", "shop_transaction");

    // Send a shop transaction to the server
    public static void sendShopTransaction(int syncId, int slotId, int button, int quantity, int categoryIndex) {
        ShopNetworkHandler.ShopTransactionPayload payload = new ShopNetworkHandler.ShopTransactionPayload(
                syncId, slotId, button, quantity, categoryIndex);
        ClientPlayNetworking.send(payload);
    }
}
