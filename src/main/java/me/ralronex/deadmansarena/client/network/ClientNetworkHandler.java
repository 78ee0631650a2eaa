/*
 * Registers one receiver per server payload type. Each receiver runs its work on the client thread
 * through execute, so the static overlay fields and the open screen are only changed on the thread
 * that renders them. Countdown and arena packets go to CountdownOverlay, lobby packets to
 * ArenaDirectionOverlay, fade packets to FadeOverlay, and loot packets open or close
 * LootChoiceScreen. Must be called once during client initialization, before any of these packets
 * arrive.
 */
package me.ralronex.deadmansarena.client.network;

import me.ralronex.deadmansarena.client.ui.ArenaDirectionOverlay;
import me.ralronex.deadmansarena.client.ui.CountdownOverlay;
import me.ralronex.deadmansarena.client.ui.FadeOverlay;
import me.ralronex.deadmansarena.client.ui.LootChoiceScreen;
import me.ralronex.deadmansarena.network.ArenaStatePayload;
import me.ralronex.deadmansarena.network.CountdownPayload;
import me.ralronex.deadmansarena.network.LobbyStatePayload;
import me.ralronex.deadmansarena.network.LootChoicePayload;
import me.ralronex.deadmansarena.network.TeleportFadePayload;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_243;
import net.minecraft.class_310;

@Environment(EnvType.CLIENT)
public class ClientNetworkHandler {

    public static void registerPacketHandlers() {
        // Teleport fade effect packet handler
        ClientPlayNetworking.registerGlobalReceiver(TeleportFadePayload.PACKET_ID, (payload, context) -> {
            // The payload fields are not read, so every fade packet restarts the two-second fade
            // from zero even while one is already running.
            context.client().execute(FadeOverlay::startFadeEffect);
        });

        // Countdown packet handler
        ClientPlayNetworking.registerGlobalReceiver(CountdownPayload.PACKET_ID, (payload, context) -> {
            // Fields are passed through unchanged; CountdownOverlay drops countdowns with a
            // non-zero id while the player is outside the arena, during an active wave, or when
            // the id is lower than the current one.
            context.client().execute(() -> CountdownOverlay.startCountdown(
                    payload.message(),
                    payload.timeLeft(),
                    payload.isCountdown(),
                    payload.countdownId()
            ));
        });

        // Arena state packet handler
        ClientPlayNetworking.registerGlobalReceiver(ArenaStatePayload.PACKET_ID, (payload, context) -> {
            context.client().execute(() -> CountdownOverlay.updateArenaState(
                    payload.inArena(),
                    payload.waveActive(),
                    payload.currentWave()
            ));
        });

        // Lobby state packet handler
        ClientPlayNetworking.registerGlobalReceiver(LobbyStatePayload.PACKET_ID, (payload, context) -> {
            context.client().execute(() -> {
                // Stays null when leaving the lobby, so the arena centre coordinates in the
                // payload are only used while in the lobby.
                class_243 bossSpawn = null;
                if (payload.inLobby()) {
                    bossSpawn = new class_243(
                            payload.arenaCenterX(),
                            payload.arenaCenterY(),
                            payload.arenaCenterZ()
                    );
                }
                ArenaDirectionOverlay.updateLobbyState(payload.inLobby(), bossSpawn);
            });
        });

        // Loot choice packet handler
        ClientPlayNetworking.registerGlobalReceiver(LootChoicePayload.ID, (payload, context) -> {
            context.client().execute(() -> {
                // An empty loot list means "close the loot choice", not "show an empty screen".
                if (payload.availableLoot().isEmpty()) {
                    // Close any existing loot selection screen
                    if (class_310.method_1551().field_1755 instanceof LootChoiceScreen) {
                        // Only a LootChoiceScreen is closed, so chat, inventory or other screens
                        // the player has open stay open.
                        class_310.method_1551().method_1507(null);
                    }
                    return;
                }
                
                // Create and show the loot choice screen
                LootChoiceScreen lootScreen =
                    new LootChoiceScreen(
                        payload.availableLoot(),
                        payload.currentWave(),
                        payload.totalWavesSurvived()
                    );
                    
                // Replaces whatever screen is open; a second loot packet swaps in a new
                // LootChoiceScreen. Escape does not close it, so it only closes through its
                // buttons or an empty loot packet.
                class_310.method_1551().method_1507(lootScreen);
            });
        });
    }
}
