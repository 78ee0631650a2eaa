package me.ralronex.deadmansarena.managers;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import me.ralronex.deadmansarena.NovaRaids;
import me.ralronex.deadmansarena.config.ArenaConfig;
import me.ralronex.deadmansarena.network.LobbyStatePayload;
import me.ralronex.deadmansarena.network.NetworkHandler;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_243;
import net.minecraft.class_3222;

/**
 * Remembers which players were inside the arena and lobby regions on the previous check, so that
 * entry and exit are detected as changes, not states. Ids stay in these static collections after a
 * player disconnects.
 */
public class ArenaMovementHandler {
    private static final Set<UUID> playersInArenaRegion = new HashSet<>();
    private static final Set<UUID> playersInLobbyRegion = new HashSet<>();
    private static final Map<UUID, Long> lastExitTime = new HashMap<>();

    public static void register() {
        // The check runs at the end of every server tick for every online player.
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            for (class_3222 player : server.method_3760().method_14571()) {
                checkPlayerMovement(player);
            }
        });
    }

    private static void checkPlayerMovement(class_3222 player) {
        ArenaManager arenaManager = NovaRaids.INSTANCE.getArenaManager();
        if (arenaManager == null) return;

        // Use the arena manager methods for region checking
        UUID playerId = player.method_5667();
        boolean currentlyInArenaRegion = arenaManager.isPlayerInArenaRegion(player);
        boolean wasInArenaRegion = playersInArenaRegion.contains(playerId);
        // Arena state decides what a region change does. Entering starts a run only for players
        // without state, and leaving ends it only for players with state.
        boolean hasArenaState = arenaManager.isArenaActive(playerId);

        // Check lobby region status
        boolean currentlyInLobbyRegion = arenaManager.isPlayerInLobbyRegion(player);
        boolean wasInLobbyRegion = playersInLobbyRegion.contains(playerId);

        if (wasInArenaRegion && !currentlyInArenaRegion) {
            // Player moved out of the region; position and bounds are looked up but not used
            player.method_19538();
            ArenaConfig config = NovaRaids.INSTANCE.arenaConfig();
            if (config.getArenaRegion() != null) {
                config.getArenaRegion();
            }
        }

        // Handle region entry/exit events with cooldown to prevent spam
        if (currentlyInArenaRegion && !wasInArenaRegion && !hasArenaState) {
            // Player entered the arena region without arena state
            playersInArenaRegion.add(playerId);
            handleArenaEntry(player, arenaManager);
        } else if (!currentlyInArenaRegion && wasInArenaRegion && hasArenaState) {
            // Player exited the arena region - check cooldown
            long currentTime = System.currentTimeMillis();
            Long lastExit = lastExitTime.get(playerId);

            // An exit within 2000 ms of the last handled exit returns before the id is removed and
            // before the lobby check. The exit is then retried on every later tick. For example,
            // if an exit is handled at t=0 and the player leaves again at t=1500, that exit is
            // handled at t=2000.
            if (lastExit != null && currentTime - lastExit < 2000L) { // 2 second cooldown
                return;
            }
            // Entries in lastExitTime are never removed.
            lastExitTime.put(playerId, currentTime);
            playersInArenaRegion.remove(playerId);
            handleArenaExit(player, arenaManager);
        } else if (currentlyInArenaRegion && !wasInArenaRegion) {
            // Player entered the arena region but already has arena state (re-entry prevention)
            playersInArenaRegion.add(playerId);
        } else if (!currentlyInArenaRegion && wasInArenaRegion) {
            // Player exited the arena region (but no arena state to handle)
            playersInArenaRegion.remove(playerId);
        }

        // Handle lobby region entry/exit
        if (currentlyInLobbyRegion && !wasInLobbyRegion) {
            // Player entered the lobby region
            playersInLobbyRegion.add(playerId);
            // Send lobby state packet to client with the boss spawn point
            class_243 bossSpawn = NovaRaids.INSTANCE.arenaConfig().getBossSpawnPoint();
            // If no boss spawn point is set, entering the lobby sends nothing, but leaving it
            // still sends the inactive packet.
            if (bossSpawn != null) {
                LobbyStatePayload payload = new LobbyStatePayload(true, bossSpawn.field_1352, bossSpawn.field_1351, bossSpawn.field_1350);
                NetworkHandler.sendLobbyStatePacket(player, payload);
            }
        } else if (!currentlyInLobbyRegion && wasInLobbyRegion) {
            // Player exited the lobby region
            playersInLobbyRegion.remove(playerId);
            // Send lobby state packet to client
            LobbyStatePayload payload = new LobbyStatePayload(false, 0, 0, 0);
            // The inactive state is sent with zeroed coordinates.
            NetworkHandler.sendLobbyStatePacket(player, payload);
        }
    }

    private static void handleArenaEntry(class_3222 player, ArenaManager arenaManager) {
        arenaManager.handleArenaEntry(player);
    }


    private static void handleArenaExit(class_3222 player, ArenaManager arenaManager) {
        arenaManager.handleArenaExit(player);
    }
}
