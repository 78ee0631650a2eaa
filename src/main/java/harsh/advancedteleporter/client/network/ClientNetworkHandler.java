/*
 * Wires the client side of the teleporter's networking: seven packet types are received and each
 * is handed to the client's execute queue, and four request packets are sent, each only when
 * ClientPlayNetworking.canSend allows it. Sync packets first overwrite a singleton cache or
 * manager and then refresh the matching screen if that screen is the one currently open. Animation
 * packets start TeleportFadeOverlay, and the portal variant answers the server with a callback
 * once the overlay runs its halfway action.
 */
package harsh.advancedteleporter.client.network;

import harsh.advancedteleporter.client.ClientTeleportManager;
import harsh.advancedteleporter.client.HomesCache;
import harsh.advancedteleporter.client.PlayerWarpsCache;
import harsh.advancedteleporter.client.gui.HomesScreen;
import harsh.advancedteleporter.client.gui.NavigatorMainScreen;
import harsh.advancedteleporter.client.gui.PlayerWarpsScreen;
import harsh.advancedteleporter.client.gui.ServerWarpsScreen;
import harsh.advancedteleporter.client.ui.TeleportFadeOverlay;
import harsh.advancedteleporter.network.HomesRequestPacket;
import harsh.advancedteleporter.network.HomesSyncPacket;
import harsh.advancedteleporter.network.OpenTeleportUIPacket;
import harsh.advancedteleporter.network.PlayerWarpsRequestPacket;
import harsh.advancedteleporter.network.PlayerWarpsSyncPacket;
import harsh.advancedteleporter.network.PortalTeleportAnimationPacket;
import harsh.advancedteleporter.network.PortalTeleportCallbackPacket;
import harsh.advancedteleporter.network.TeleportAnimationPacket;
import harsh.advancedteleporter.network.TeleportDataRequestPacket;
import harsh.advancedteleporter.network.TeleportRequestPacket;
import harsh.advancedteleporter.network.TeleportSoundPacket;
import harsh.advancedteleporter.network.TeleportSyncPacket;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1109;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3414;
import net.minecraft.class_3417;

/**
 * CLIENT-ONLY: Handles client-side network packet registration and sending packets to the server.
 */
@Environment(EnvType.CLIENT)
public class ClientNetworkHandler {

    public static void registerClientPackets() {
        // Each receiver queues its work through execute rather than acting inline, so caches and
        // screens are only changed from the client's task queue.
        ClientPlayNetworking.registerGlobalReceiver(TeleportSyncPacket.ID,
                (payload, context) -> context.client().execute(() -> handleTeleportSync(payload)));

        ClientPlayNetworking.registerGlobalReceiver(OpenTeleportUIPacket.ID,
                (payload, context) -> context.client().execute(ClientNetworkHandler::handleOpenUI));

        ClientPlayNetworking.registerGlobalReceiver(TeleportSoundPacket.ID,
                (payload, context) -> context.client().execute(ClientNetworkHandler::handleTeleportSound));

        ClientPlayNetworking.registerGlobalReceiver(TeleportAnimationPacket.ID,
                (payload, context) -> context.client().execute(ClientNetworkHandler::handleTeleportAnimation));

        ClientPlayNetworking.registerGlobalReceiver(PortalTeleportAnimationPacket.ID,
                (payload, context) -> context.client().execute(() -> handlePortalTeleportAnimation(payload.portalId())));

        ClientPlayNetworking.registerGlobalReceiver(PlayerWarpsSyncPacket.ID,
                (payload, context) -> context.client().execute(() -> handlePlayerWarpsSync(payload)));

        ClientPlayNetworking.registerGlobalReceiver(HomesSyncPacket.ID,
                (payload, context) -> context.client().execute(() -> handleHomesSync(payload)));
    }

    /**
     * A null command list becomes an empty list, so the packet never carries null; when the server
     * has not registered this channel, the request is silently dropped.
     */
    public static void sendTeleportRequest(String destinationId, List<String> commands) {
        if (ClientPlayNetworking.canSend(TeleportRequestPacket.ID)) {
            List<String> safeCommands = commands != null ? commands : new ArrayList<>();
            TeleportRequestPacket packet = new TeleportRequestPacket(destinationId, safeCommands);
            ClientPlayNetworking.send(packet);
        }
    }

    /**
     * Convenience form that sends the destination with an empty command list.
     */
    public static void sendTeleportRequest(String destinationId) {
        sendTeleportRequest(destinationId, Collections.emptyList());
    }

    /**
     * Like the other requests, this sends nothing and reports nothing when the channel can't be
     * sent on, so callers can't tell whether the server was asked.
     */
    public static void requestPlayerWarps() {
        if (ClientPlayNetworking.canSend(PlayerWarpsRequestPacket.ID)) {
            PlayerWarpsRequestPacket packet = new PlayerWarpsRequestPacket();
            ClientPlayNetworking.send(packet);
        }
    }

    public static void requestHomes() {
        if (ClientPlayNetworking.canSend(HomesRequestPacket.ID)) {
            HomesRequestPacket packet = new HomesRequestPacket();
            ClientPlayNetworking.send(packet);
        }
    }

    /**
     * Requests teleport data from the server.
     */
    public static void requestTeleportData() {
        if (ClientPlayNetworking.canSend(TeleportDataRequestPacket.ID)) {
            ClientPlayNetworking.send(new TeleportDataRequestPacket());
        }
    }

    private static void handleTeleportSync(TeleportSyncPacket packet) {
        ClientTeleportManager manager = ClientTeleportManager.getInstance();
        // The data is updated before the open screen reloads it below.
        manager.updateDestinationsAndCategories(packet.destinations(), packet.categoryOrder());

        // Notify the current screen to update
        class_310 client = class_310.method_1551();
        if (client.field_1755 instanceof ServerWarpsScreen screen) {
            // Only a ServerWarpsScreen reloads its lists and is rebuilt. Any other open screen is
            // left as it is.
            screen.reloadDestinations();
        }
    }

    /**
     * The cache is written before the screen check, so the new warps are kept even when
     * PlayerWarpsScreen isn't open.
     */
    private static void handlePlayerWarpsSync(PlayerWarpsSyncPacket packet) {
        PlayerWarpsCache cache = PlayerWarpsCache.getInstance();
        cache.updateWarps(packet.warps());

        // Notify the current screen to update
        class_310 client = class_310.method_1551();
        // Only an open PlayerWarpsScreen reloads; any other screen is left alone.
        if (client.field_1755 instanceof PlayerWarpsScreen screen) {
            screen.reloadWarps();
        }
    }

    /**
     * Same order as the warps sync: HomesCache is updated first, then only an open HomesScreen is
     * told to reload.
     */
    private static void handleHomesSync(HomesSyncPacket packet) {
        HomesCache cache = HomesCache.getInstance();
        cache.updateHomes(packet.homes());

        // Notify the current screen to update
        class_310 client = class_310.method_1551();
        if (client.field_1755 instanceof HomesScreen screen) {
            screen.reloadHomes();
        }
    }

    /**
     * The main navigator opens only when no screen is shown; if one is open, the request is
     * dropped rather than replacing it.
     */
    private static void handleOpenUI() {
        class_310 client = class_310.method_1551();
        if (client.field_1755 == null) {
            client.method_1507(new NavigatorMainScreen());
        }
    }

    private static void handleTeleportSound() {
        try {
            // The cobblemon sound is used when the client's sound manager knows it. Otherwise, or on
            // any exception while building or playing it, field_14879 plays at the same pitch.
            class_2960 drifLoonCrySound = class_2960.method_60655("cobblemon", "pokemon.drifloon.cry");
            class_3414 cobblemonSound = class_310.method_1551().method_1483().method_4869(drifLoonCrySound) != null
                    ? class_3414.method_47908(drifLoonCrySound) : class_3417.field_14879;
            class_310.method_1551().method_1483().method_4873(class_1109.method_4758(cobblemonSound, 1.0F));
        } catch (Exception e) {
            // The fallback plays the same field_14879 sound at pitch 1.0F that the try block uses
            // when the cobblemon id is unknown.
            class_310.method_1551().method_1483().method_4873(class_1109.method_4758(class_3417.field_14879, 1.0F));
        }
    }

    /**
     * The fade is started with an empty action, so the overlay darkens and clears the screen but
     * triggers nothing at its midpoint.
     */
    private static void handleTeleportAnimation() {
        TeleportFadeOverlay.startFadeEffect(() -> {
        });
    }

    /**
     * portalId is captured by the action, which TeleportFadeOverlay.render runs once at least 1000
     * ms of the fade have passed. A later startFadeEffect or clear() call replaces or drops that
     * action, and then this callback is never sent.
     */
    private static void handlePortalTeleportAnimation(String portalId) {
        // Start the fade animation first
        TeleportFadeOverlay.startFadeEffect(() -> {
            // Once the screen is fully faded, send a callback packet to server
            PortalTeleportCallbackPacket callbackPacket = new PortalTeleportCallbackPacket(portalId);
            ClientPlayNetworking.send(callbackPacket);
        });
    }
}
