/*
 * Client-side cache of the last gym data response: gym info per type, the types the player has
 * completed and the type the player leads, if any. updateData swaps in copies of the payload's
 * collections and then starts image downloads for the new map; the other methods only read. Until
 * the first update the collections are empty and the leader type is null, so the queries answer
 * false or null.
 */
package harsh.pbg_gym.client.data;

import harsh.pbg_gym.gym.GymType;
import harsh.pbg_gym.network.packets.GymDataResponsePayload;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class ClientGymData {
    private static Map<GymType, GymDataResponsePayload.GymInfo> gyms = new HashMap<>();
    private static Set<GymType> playerCompletions = new HashSet<>();
    private static GymType playerLeaderType = null;

    public static void updateData(GymDataResponsePayload payload) {
        // The copies replace the old collections outright, so a type missing from the new payload
        // disappears instead of lingering from an earlier response.
        gyms = new HashMap<>(payload.gyms());
        playerCompletions = new HashSet<>(payload.playerCompletions());
        playerLeaderType = payload.playerLeaderType();

        // Preload gym images
        preloadGymImages();
    }

    /**
     * Returns the live map, not a copy, so a caller that changes it changes the cache.
     */
    public static Map<GymType, GymDataResponsePayload.GymInfo> getGyms() {
        return gyms;
    }

    public static Set<GymType> getPlayerCompletions() {
        return playerCompletions;
    }

    public static GymType getPlayerLeaderType() {
        return playerLeaderType;
    }

    public static boolean isPlayerGymLeader() {
        return playerLeaderType != null;
    }

    public static boolean hasHeartedGym(GymType gymType) {
        GymDataResponsePayload.GymInfo gymInfo = gyms.get(gymType);
        return gymInfo != null && gymInfo.playerHasHearted;
    }

    public static GymDataResponsePayload.GymInfo getGymInfo(GymType type) {
        return gyms.get(type);
    }

    public static boolean hasCompletedGym(GymType type) {
        return playerCompletions.contains(type);
    }

    /**
     * Preload all gym images for faster display
     */
    private static void preloadGymImages() {
        for (GymDataResponsePayload.GymInfo gymInfo : gyms.values()) {
            if (gymInfo.imageUrl != null && !gymInfo.imageUrl.isEmpty()) {
                harsh.pbg_gym.client.util.ImageDownloader.downloadImage(gymInfo.imageUrl);
            }
        }
    }
}
