/*
 * Registers the arena's payload types with Fabric and wraps sending them to a server player. The
 * send methods rely on the registrations made in registerPackets, and a static flag turns repeat
 * calls into no-ops. Five payloads are registered server-to-client and the loot decision
 * client-to-server. The identifier constants repeat the ids built inside each payload record, so
 * renaming a channel means changing both places.
 */
package me.ralronex.deadmansarena.network;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

public class NetworkHandler {
    public static final class_2960 TELEPORT_FADE_PACKET = class_2960.method_60655("deadmansarena", "teleport_fade");
    public static final class_2960 COUNTDOWN_PACKET = class_2960.method_60655("deadmansarena", "countdown");
    public static final class_2960 ARENA_STATE_PACKET = class_2960.method_60655("deadmansarena", "arena_state");
    public static final class_2960 LOBBY_STATE_PACKET = class_2960.method_60655("deadmansarena", "lobby_state");
    public static final class_2960 LOOT_CHOICE_PACKET = class_2960.method_60655("deadmansarena", "loot_choice");
    public static final class_2960 LOOT_DECISION_PACKET = class_2960.method_60655("deadmansarena", "loot_decision");

    /**
     * Set only after all six registrations, so a second call returns at once.
     */
    private static boolean packetsRegistered = false;

    public static void registerPackets() {
        // Avoids registering the same ids a second time on repeat calls.
        if (packetsRegistered) return;
        PayloadTypeRegistry.playS2C().register(TeleportFadePayload.PACKET_ID, TeleportFadePayload.PACKET_CODEC);
        PayloadTypeRegistry.playS2C().register(CountdownPayload.PACKET_ID, CountdownPayload.PACKET_CODEC);
        PayloadTypeRegistry.playS2C().register(ArenaStatePayload.PACKET_ID, ArenaStatePayload.CODEC);
        PayloadTypeRegistry.playS2C().register(LobbyStatePayload.PACKET_ID, LobbyStatePayload.CODEC);
        PayloadTypeRegistry.playS2C().register(LootChoicePayload.ID, LootChoicePayload.CODEC);
        // Registered on the C2S side because the client sends it; no send method here targets it.
        PayloadTypeRegistry.playC2S().register(LootDecisionPayload.ID, LootDecisionPayload.CODEC);
        packetsRegistered = true;
    }

    public static void sendTeleportFadePacket(class_3222 player) {
        // The payload is empty, so only its id reaches the client.
        ServerPlayNetworking.send(player, new TeleportFadePayload());
    }

    public static void sendCountdownPacket(class_3222 player, String message, int timeLeft, boolean isCountdown, int countdownId) {
        // countdownId travels unchanged so the client can tell countdowns apart.
        ServerPlayNetworking.send(player, new CountdownPayload(message, timeLeft, isCountdown, countdownId));
    }

    /**
     * @deprecated Use sendCountdownPacket with countdownId instead
     */
    @Deprecated
    public static void sendCountdownPacket(class_3222 player, String message, int timeLeft, boolean isCountdown) {
        // Fixes countdownId at 0 for callers that still use the four-argument form.
        ServerPlayNetworking.send(player, new CountdownPayload(message, timeLeft, isCountdown, 0));
    }

    public static void sendArenaStatePacket(class_3222 player, boolean inArena, boolean waveActive, int currentWave) {
        ServerPlayNetworking.send(player, new ArenaStatePayload(inArena, waveActive, currentWave));
    }

    /**
     * Lobby and loot payloads arrive ready-built; the other senders construct theirs from
     * arguments.
     */
    public static void sendLobbyStatePacket(class_3222 player, LobbyStatePayload payload) {
        ServerPlayNetworking.send(player, payload);
    }

    public static void sendLootChoicePacket(class_3222 player, LootChoicePayload payload) {
        ServerPlayNetworking.send(player, payload);
    }
}
