/*
 * Registers, at client start, the payload type for pack-opening packets and a receiver that turns
 * each such packet into an open PackOpeningScreen showing the pack's name and cards. The receiver
 * does not run on the client thread, so the screen switch is handed to the client executor.
 */
package harsh.trading_card.client;

import harsh.trading_card.Trading_card;
import harsh.trading_card.network.PackOpeningPacket;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_1799;
import net.minecraft.class_310;

@Environment(EnvType.CLIENT)
public class PackOpeningClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        Trading_card.LOGGER.info("Registering pack opening screen handler");

        // Registering a payload ID twice throws IllegalArgumentException; catching it lets startup
        // continue if this ID is already registered.
        try {
            PayloadTypeRegistry.playS2C().register(
                    PackOpeningPacket.PackOpeningPayload.ID,
                    PackOpeningPacket.PackOpeningPayload.CODEC
            );
            Trading_card.LOGGER.info("Successfully registered PackOpeningPacket on client side");
        } catch (IllegalArgumentException e) {
            Trading_card.LOGGER.info("PackOpeningPacket already registered on client side, skipping registration");
        }

        ClientPlayNetworking.registerGlobalReceiver(
                PackOpeningPacket.PackOpeningPayload.ID,
                (payload, context) -> {
                    PackOpeningPacket.PackOpeningPayload packData = (PackOpeningPacket.PackOpeningPayload) payload;
                    String packName = packData.packName();
                    List<class_1799> cards = packData.cards();

                    Trading_card.LOGGER.info("Received packet to open pack screen with " + cards.size() + " cards");


                    // Handed to the screen; nothing in this receiver waits on it or completes it.
                    CompletableFuture<Void> future = new CompletableFuture<>();

                    // Screen changes must happen on the client thread, hence execute rather than
                    // setting the screen directly in the handler.
                    context.client().execute(() -> {
                        class_310.method_1551().method_1507(
                                new PackOpeningScreen(packName, cards, future)
                        );
                    });


                }
        );
    }
}
