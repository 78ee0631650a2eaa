package harsh.pbg_gym.client;

import harsh.pbg_gym.client.keybind.GymKeybinds;
import harsh.pbg_gym.client.network.GymNetworking;
import harsh.pbg_gym.client.ui.TeleportFadeOverlay;
import harsh.pbg_gym.client.util.FontHelper;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;

@Environment(EnvType.CLIENT)
public class Pbg_gymClient implements ClientModInitializer {
    /**
     * Packet receivers are registered before the join handler below, so the response to the join
     * request always has a handler.
     */
    @Override
    public void onInitializeClient() {
        // Register client-side network handlers
        GymNetworking.registerClientPackets();

        // Register keybinds
        GymKeybinds.register();

        // Register ChatColor integration for colored gym leader names
        ChatColorHandler.register();

        // Reset font state on join/disconnect and request gym data
        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> {
            // The font state is reset on both join and disconnect, so each session starts from the
            // same state. Gym data is requested on every join, which fills the cache that
            // keybinds, screens and chat read.
            FontHelper.resetFontState();
            // Auto-load gym data when joining
            net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking.send(
                new harsh.pbg_gym.network.packets.GymDataRequestPayload("auto_load")
            );
        });
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> FontHelper.resetFontState());

        // Register teleport fade overlay
        HudRenderCallback.EVENT.register(TeleportFadeOverlay::render);
    }
}
