/*
 * Every server tick, checks each online player's position against the configured portals and, when
 * one matches, runs the portal's commands and moves the player to its destination. The tick
 * handler registered by initialize calls checkPlayerForPortal, which applies a per-player cooldown
 * and the portal's permission before passing control to teleportPlayerThroughPortal. With
 * animation on, the move is deferred: only the portal id goes to NetworkHandler, and the move
 * later comes back through the String overload of executePortalTeleport, which looks the portal up
 * again. The cooldown map is shared static state, written only after a portal fires.
 */
package harsh.advancedteleporter.portal;

import harsh.advancedteleporter.config.PortalConfig;
import harsh.advancedteleporter.data.Portal;
import harsh.advancedteleporter.network.NetworkHandler;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.luckperms.api.LuckPermsProvider;
import net.luckperms.api.model.user.User;
import net.luckperms.api.util.Tristate;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

public class PortalDetector {
    /**
     * Maps a player's UUID to the wall-clock time of their last portal use; entries are never
     * removed, so the map grows by one entry per player who has used a portal.
     */
    private static final Map<UUID, Long> playerCooldowns = new HashMap<>();
    /**
     * Example: a portal fires at 10,000 ms; checks at 12,999 ms return early, and the first check
     * at 13,000 ms or later goes on.
     */
    private static final long COOLDOWN_MS = 3000L;
    
    public static void initialize() {
        ServerTickEvents.END_SERVER_TICK.register(PortalDetector::onServerTick);
    }
    
    private static void onServerTick(MinecraftServer server) {
        for (class_3222 player : server.method_3760().method_14571()) {
            checkPlayerForPortal(player);
        }
    }
    
    private static void checkPlayerForPortal(class_3222 player) {
        long currentTime = System.currentTimeMillis();
        Long lastTeleport = playerCooldowns.get(player.method_5667());
        // Without this guard a player standing inside a portal would fire it again on every tick,
        // including while an animation is still pending.
        if (lastTeleport != null && currentTime - lastTeleport < COOLDOWN_MS) return;
        
        class_243 playerPos = player.method_19538();
        // The dimension is compared as its identifier string, so portal entries must store the
        // same form for a match.
        String playerDimension = player.method_51469().method_27983().method_29177().toString();
        
        Portal portal = PortalConfig.getInstance()
            .findPortalAtLocation(playerPos.field_1352, playerPos.field_1351, playerPos.field_1350, playerDimension);
        
        if (portal != null) {
            // A null or empty permission leaves the portal open to every player.
            if (portal.getPermission() != null && !portal.getPermission().isEmpty()) {
                // The level-4 check on the player lets them through before LuckPerms is asked;
                // otherwise the LuckPerms answer must be exactly TRUE, so an unset node also
                // refuses.
                if (!player.method_5687(4) && !checkPermission(player, portal.getPermission())) {
                    return;
                }
            }
            
            teleportPlayerThroughPortal(player, portal);
            // The timestamp is stored when the teleport is started, not when it finishes, so an
            // animated teleport starts the 3-second window at once.
            playerCooldowns.put(player.method_5667(), currentTime);
        }
    }
    
    /** Asks LuckPerms for the node, as a destination's permission is checked; no LuckPerms refuses. */
    private static boolean checkPermission(class_3222 player, String permission) {
        try {
            User user = LuckPermsProvider.get().getUserManager().getUser(player.method_5667());
            return user != null && user.getCachedData().getPermissionData().checkPermission(permission) == Tristate.TRUE;
        } catch (Exception e) {
            return false;
        }
    }
    
    private static void teleportPlayerThroughPortal(class_3222 player, Portal portal) {
        // The sound goes out only on the animated path; with animation disabled the move happens
        // silently, right here in the same tick.
        if (!portal.isDisableAnimation()) {
            NetworkHandler.sendTeleportSound(player);
        }
        
        if (portal.isDisableAnimation()) {
            executePortalTeleport(player, portal);
        } else {
            // Pass the portal ID so the teleport can be carried out by the animation callback
            NetworkHandler.sendTeleportAnimationWithCallback(player, portal.getId());
        }
    }
    
    public static void executePortalTeleport(class_3222 player, Portal portal) {
        // Execute commands first
        if (!portal.getCommands().isEmpty()) {
            executeCommands(player, portal);
        }
        
        // If portal is disabled, don't teleport (only allow commands)
        if (!portal.isEnabled()) {
            return;
        }
        
        class_5321<class_1937> dimensionKey;
        try {
            // A malformed dimension string makes the identifier parse throw; the player gets a
            // message and stays where they are.
            dimensionKey = class_5321.method_29179(class_7924.field_41223, class_2960.method_60654(portal.getDestDimension()));
        } catch (Exception e) {
            player.method_7353(class_2561.method_43470("\u00a7cInvalid destination dimension: " + portal.getDestDimension()), false);
            return;
        }
        
        // When the player is already in the target dimension, they are moved within their current
        // world and the server world lookup is skipped.
        if (player.method_51469().method_27983().equals(dimensionKey)) {
            player.method_14251(player.method_51469(), portal.getDestX(), portal.getDestY(), portal.getDestZ(), portal.getDestYaw(), portal.getDestPitch());
        } else {
            class_3218 targetWorld = player.method_5682().method_3847(dimensionKey);
            // A well-formed key that names no loaded world ends here, with the same message as a
            // malformed string.
            if (targetWorld == null) {
                player.method_7353(class_2561.method_43470("\u00a7cInvalid destination dimension: " + portal.getDestDimension()), false);
                return;
            }
            player.method_14251(targetWorld, portal.getDestX(), portal.getDestY(), portal.getDestZ(), portal.getDestYaw(), portal.getDestPitch());
        }
    }
    
    /**
     * Entry point for the animation callback; if the portal was removed from the config in the
     * meantime, nothing happens and no message is sent.
     */
    public static void executePortalTeleport(class_3222 player, String portalId) {
        Portal portal = PortalConfig.getInstance().getPortal(portalId);
        if (portal != null) {
            executePortalTeleport(player, portal);
        }
    }
    
    private static void executeCommands(class_3222 player, Portal portal) {
        MinecraftServer server = player.method_5682();
        // Without a server there is no command source to build, so no command runs.
        if (server == null) return;
        
        for (String command : portal.getCommands()) {
            // Every "{player}" placeholder becomes the player's name, e.g. "give {player} diamond"
            // for a player named Steve becomes "give Steve diamond".
            String processedCommand = command.replace("{player}", player.method_5477().getString());
            
            if (processedCommand.startsWith("/")) {
                // Only one leading slash is removed, so "//tp" becomes "/tp".
                processedCommand = processedCommand.substring(1);
            }
            
            // Each command gets its own try, so one failure is reported to the player and the loop
            // continues with the next command.
            try {
                // Execute as OP from the player's position
                class_2168 opSource = server.method_3739()
                    .method_9206(4)
                    .method_9232(player)
                    .method_9208(player.method_19538());
                NetworkHandler.executeCommandAsOp(opSource, processedCommand);
            } catch (Exception e) {
                player.method_7353(class_2561.method_43470("\u00a7cError executing portal command: " + processedCommand), false);
            }
        }
    }
}
