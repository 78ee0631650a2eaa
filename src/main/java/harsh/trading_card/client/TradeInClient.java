/*
 * Registers the client's network handlers: the config sync handler, plus a receiver for trade-in
 * results. A received result is shown on the open TradeInScreen, green on success and red
 * otherwise; it is dropped if a different screen is open.
 */
package harsh.trading_card.client;

import harsh.trading_card.network.TradeInResultPacket;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_310;
import net.minecraft.class_437;
import net.minecraft.class_8710;

@Environment(EnvType.CLIENT)
public class TradeInClient {
    public static void registerHandlers() {
        // Register config sync handler
        ConfigSyncHandler.register();

        ClientPlayNetworking.registerGlobalReceiver(
                new class_8710.class_9154<TradeInResultPacket>(TradeInResultPacket.ID),
                (packet, context) -> {
                    // The screen lookup and update are queued onto the client's own executor
                    // rather than done directly in the receiver.
                    context.client().execute(() -> {
                        class_437 screen = class_310.method_1551().field_1755;
                        if (screen instanceof TradeInScreen tradeScreen) {
                            int color = packet.success() ? 0xFF00 : 0xFF0000;
                            tradeScreen.showResult(packet.message(), color);
                        }
                    });
                }
        );
    }
}
