package harsh.pbg_gym.client.network;

import harsh.pbg_gym.client.data.ClientGymData;
import harsh.pbg_gym.gym.GymType;
import harsh.pbg_gym.network.packets.GymDataResponsePayload;

import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

/**
 * Client-side packet handlers for the gym mod.
 */
@Environment(EnvType.CLIENT)
public class GymClientPacketHandlers {

    /**
     * Handle gym data response from server.
     * Updates client data and notifies the chat handler.
     *
     * @param payload The received gym data
     * @param context The client network context
     */
    public static void handleGymDataResponse(GymDataResponsePayload payload, ClientPlayNetworking.Context context) {
        // Update the data cache
        ClientGymData.updateData(payload);

        // Leader names are not used here yet
        for (Map.Entry<GymType, GymDataResponsePayload.GymInfo> entry : payload.gyms().entrySet()) {
            GymDataResponsePayload.GymInfo gymInfo = entry.getValue();
            if (gymInfo.leaderName != null && !gymInfo.leaderName.isEmpty()) {
            }
        }

        // Notify ChatColor handler that gym data has been received
        harsh.pbg_gym.client.ChatColorHandler.onGymDataReceived();
    }

}
