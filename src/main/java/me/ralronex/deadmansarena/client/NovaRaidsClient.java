/*
 * Client entry point that routes server packets into the static state of three HUD overlays, draws
 * those overlays each frame and resets them on disconnect. The overlays keep their state in static
 * fields, so without the disconnect reset a countdown, fade or lobby hint could carry over into
 * the next world joined.
 */
package me.ralronex.deadmansarena.client;

import me.ralronex.deadmansarena.client.network.ClientNetworkHandler;
import me.ralronex.deadmansarena.client.ui.ArenaDirectionOverlay;
import me.ralronex.deadmansarena.client.ui.CountdownOverlay;
import me.ralronex.deadmansarena.client.ui.FadeOverlay;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;

@Environment(EnvType.CLIENT)
public class NovaRaidsClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        // Register all client-side packet handlers
        ClientNetworkHandler.registerPacketHandlers();

        // Register HUD overlays
        HudRenderCallback.EVENT.register(FadeOverlay::render);
        // Listeners run in the order they are registered, so the fade is drawn first and the
        // countdown and lobby text are drawn over it.
        HudRenderCallback.EVENT.register(CountdownOverlay::render);
        HudRenderCallback.EVENT.register(ArenaDirectionOverlay::render);

        // Clear countdown when disconnecting from server
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            // clear() alone keeps the arena flags and wave number, so the following call also
            // resets the state that drives the "Wave:" indicator.
            CountdownOverlay.clear();
            // Reset player state when leaving world
            CountdownOverlay.updateArenaState(false, false, 0);
            FadeOverlay.clear();
            ArenaDirectionOverlay.clear();
        });
    }
}
