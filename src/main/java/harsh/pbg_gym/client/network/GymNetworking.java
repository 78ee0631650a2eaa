/*
 * Registers two client receivers. Gym data responses go to the packet handlers, which refresh the
 * cache. The open-list message shows the progress screen with no parent. Both receivers hand their
 * work to the client through execute, so it runs alongside the screen code that reads the cache.
 */
package harsh.pbg_gym.client.network;

import harsh.pbg_gym.client.data.ClientGymData;
import harsh.pbg_gym.client.screen.GymProgressScreen;
import harsh.pbg_gym.network.packets.GymDataResponsePayload;
import harsh.pbg_gym.network.packets.OpenGymListPayload;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

@Environment(EnvType.CLIENT)
public class GymNetworking {
    public static void registerClientPackets() {
        // Handle Gym Data Response
        ClientPlayNetworking.registerGlobalReceiver(GymDataResponsePayload.ID, (payload, context) -> {
            context.client().execute(() -> {
                GymClientPacketHandlers.handleGymDataResponse(payload, context);
            });
        });

        // Handle Open Gym List
        ClientPlayNetworking.registerGlobalReceiver(OpenGymListPayload.ID, (payload, context) -> {
            context.client().execute(() -> {
                // Skips opening when another screen is already showing, the same check the leader
                // keybind makes.
                if (context.client().field_1755 == null) {
                    context.client().method_1507(new GymProgressScreen(null));
                }
            });
        });
    }
}
