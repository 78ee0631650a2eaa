/*
 * Registers the mod's play payload types and server receivers, and builds and sends the packets
 * that keep a client's teleport destinations, warps and homes current. Four of the five receivers
 * hand their work to context.server().execute. Teleport data is rebuilt per player by copying
 * every configured destination and setting its completion flag from LuckPerms, and is resent when
 * a LuckPerms node is added to an online user. Warps come from UltimateWarpsIntegration and homes
 * from Fuji's HomeApi, with an empty list sent when either is unavailable or fails.
 * minecraftServer is the only shared state, written on each join and read by the LuckPerms
 * listener.
 */
package harsh.advancedteleporter.network;

import harsh.advancedteleporter.config.TeleportConfig;
import harsh.advancedteleporter.data.HomeData;
import harsh.advancedteleporter.integration.UltimateWarpsIntegration;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.luckperms.api.LuckPerms;
import net.luckperms.api.LuckPermsProvider;
import net.luckperms.api.event.node.NodeAddEvent;
import net.luckperms.api.model.user.User;
import net.luckperms.api.util.Tristate;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Handles all network packets between client and server
 */
public class NetworkHandler {
    private static final Logger LOGGER = LoggerFactory.getLogger(NetworkHandler.class);
    /**
     * Written by every JOIN event and read only by the LuckPerms listener; while it is still null,
     * before any player has joined, node additions are ignored.
     */
    private static net.minecraft.server.MinecraftServer minecraftServer;
    
    /**
     * Must run once at startup, before any send. Each type is registered in PayloadTypeRegistry
     * first because Fabric rejects a receiver, or a send, for a payload type it does not know. The
     * JOIN and SERVER_STARTED hooks are also added here.
     */
    public static void registerServerPackets() {
        // C2S packets
        PayloadTypeRegistry.playC2S().register(TeleportRequestPacket.ID, TeleportRequestPacket.CODEC);
        PayloadTypeRegistry.playC2S().register(PortalTeleportCallbackPacket.ID, PortalTeleportCallbackPacket.CODEC);
        PayloadTypeRegistry.playC2S().register(PlayerWarpsRequestPacket.ID, PlayerWarpsRequestPacket.CODEC);
        PayloadTypeRegistry.playC2S().register(HomesRequestPacket.ID, HomesRequestPacket.CODEC);
        PayloadTypeRegistry.playC2S().register(TeleportDataRequestPacket.ID, TeleportDataRequestPacket.CODEC);
        
        // S2C packets
        PayloadTypeRegistry.playS2C().register(TeleportSyncPacket.ID, TeleportSyncPacket.CODEC);
        PayloadTypeRegistry.playS2C().register(OpenTeleportUIPacket.ID, OpenTeleportUIPacket.CODEC);
        PayloadTypeRegistry.playS2C().register(TeleportSoundPacket.ID, TeleportSoundPacket.CODEC);
        PayloadTypeRegistry.playS2C().register(TeleportAnimationPacket.ID, TeleportAnimationPacket.CODEC);
        PayloadTypeRegistry.playS2C().register(PortalTeleportAnimationPacket.ID, PortalTeleportAnimationPacket.CODEC);
        PayloadTypeRegistry.playS2C().register(PlayerWarpsSyncPacket.ID, PlayerWarpsSyncPacket.CODEC);
        PayloadTypeRegistry.playS2C().register(HomesSyncPacket.ID, HomesSyncPacket.CODEC);
        
        // Register handlers
        ServerPlayNetworking.registerGlobalReceiver(TeleportRequestPacket.ID, 
            (packet, context) -> handleTeleportRequest(packet, context));
        
        ServerPlayNetworking.registerGlobalReceiver(PortalTeleportCallbackPacket.ID, 
            NetworkHandler::handlePortalTeleportCallback);
        
        ServerPlayNetworking.registerGlobalReceiver(PlayerWarpsRequestPacket.ID,
            NetworkHandler::handlePlayerWarpsRequest);
        
        ServerPlayNetworking.registerGlobalReceiver(HomesRequestPacket.ID,
            NetworkHandler::handleHomesRequest);
        
        // Unlike the other receivers, this one calls the sync directly rather than through
        // context.server().execute; when LuckPerms is present, the sync posts its own send to the
        // server executor.
        ServerPlayNetworking.registerGlobalReceiver(TeleportDataRequestPacket.ID,
            (packet, context) -> syncTeleportDataToClient(context.player()));
        
        // Sync configuration when player joins and store server instance for event handlers
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            // The server reference is refreshed on every join, and the three calls then send three
            // separate packets: teleport data, player warps and homes.
            minecraftServer = server; // Store server instance
            syncTeleportDataToClient(handler.method_32311());
            syncPlayerWarpsToClient(handler.method_32311());
            syncHomesToClient(handler.method_32311());
        });
        
        // LuckPerms exists only once the server has started, so the subscription is made then.
        ServerLifecycleEvents.SERVER_STARTED.register(server -> subscribeToNodeAdds());
    }
    
    /**
     * The listener resyncs on every node added to any user, whether or not it is a completion
     * permission, because it never looks at the node. Catching Throwable covers
     * LuckPermsProvider.get throwing when LuckPerms is not loaded and NoClassDefFoundError when
     * its classes are absent; in either case no listener is registered and live updates stay off.
     */
    private static void subscribeToNodeAdds() {
        // Register event listener for LuckPerms permission changes (Live Gym Updates)
        try {
            LuckPerms luckPerms = LuckPermsProvider.get();
            luckPerms.getEventBus().subscribe(NodeAddEvent.class, event -> {
                // Check if this is for a user
                if (!(event.getTarget() instanceof User)) {
                    return;
                }
                
                User lpUser = (User) event.getTarget();
                
                // Get the Minecraft server instance
                MinecraftServer server = minecraftServer;
                if (server == null) {
                    return;
                }
                
                // Execute on server thread to ensure thread safety
                server.execute(() -> {
                    // Find the online player by UUID
                    class_3222 player = server.method_3760().method_14602(lpUser.getUniqueId());
                    if (player != null) {
                        // Player is online, sync their data immediately
                        syncTeleportDataToClient(player);
                    }
                    // If player is offline, they'll get updated data when they next join
                });
            });
        } catch (Throwable e) {
            LOGGER.warn("LuckPerms not available, live gym completion updates disabled");
        }
    }
    
    /**
     * With LuckPerms, loadUser completes asynchronously, and thenAcceptAsync, given no executor,
     * runs the copying loop on the common ForkJoinPool; the finished packet is then posted back to
     * the player's server for sending. If LuckPermsProvider.get throws, the catch builds the same
     * packet without completion data and sends it at once on the calling thread.
     * config.getCategories() goes into both packets without the per-player copying that
     * destinations get.
     */
    public static void syncTeleportDataToClient(class_3222 player) {
        TeleportConfig config = TeleportConfig.getInstance();
        
        // Calculate completion status for this player (async to avoid blocking)
        try {
            LuckPerms luckPerms = LuckPermsProvider.get();
            
            // Load user asynchronously to avoid blocking server thread
            luckPerms.getUserManager().loadUser(player.method_5667()).thenAcceptAsync(user -> {
                // Create per-player destinations map with completion status
                Map<String, harsh.advancedteleporter.data.TeleportDestination> playerDestinations = new HashMap<>();
                
                for (Map.Entry<String, harsh.advancedteleporter.data.TeleportDestination> entry : config.getDestinations().entrySet()) {
                    // Deep copy destination
                    harsh.advancedteleporter.data.TeleportDestination copy = copyDestination(entry.getValue());
                    
                    // Check completion status if applicable
                    String completionPerm = entry.getValue().getCompletionPermission();
                    // A flag is set only when the user loaded and the destination names a
                    // non-empty completion permission; otherwise setCompleted is never called on
                    // the copy. Only Tristate.TRUE counts, so both UNDEFINED and FALSE give false.
                    if (user != null && completionPerm != null && !completionPerm.isEmpty()) {
                        boolean completed = user.getCachedData().getPermissionData().checkPermission(completionPerm) == Tristate.TRUE;
                        copy.setCompleted(completed);
                    }
                    
                    playerDestinations.put(entry.getKey(), copy);
                }
                
                // Send to client - Create final copies for lambda
                final TeleportSyncPacket packet = new TeleportSyncPacket(playerDestinations, config.getCategories());
                
                // Ensure we're on the server thread for packet sending
                player.method_5682().execute(() -> {
                    ServerPlayNetworking.send(player, packet);
                });
            }).exceptionally(ex -> {
                // Reached when loadUser or the copying loop fails; nothing is sent to the player
                // in that case, and the null return only satisfies the function type of
                // exceptionally.
                LOGGER.error("Error syncing teleport data to {}", player.method_5477().getString(), ex);
                return null;
            });
            
        } catch (Throwable e) {
            // LuckPerms not available, send plain config
            Map<String, harsh.advancedteleporter.data.TeleportDestination> playerDestinations = new HashMap<>();
            // Completion is not evaluated on this path, so every copy keeps whatever completed
            // value its constructor gives it.
            for (Map.Entry<String, harsh.advancedteleporter.data.TeleportDestination> entry : config.getDestinations().entrySet()) {
                playerDestinations.put(entry.getKey(), copyDestination(entry.getValue()));
            }
            
            final TeleportSyncPacket packet = new TeleportSyncPacket(playerDestinations, config.getCategories());
            ServerPlayNetworking.send(player, packet);
        }
    }
    
    /**
     * Builds a fresh TeleportDestination so that setCompleted on a per-player copy leaves the
     * instance held by TeleportConfig untouched. The completed flag is not carried over from the
     * source. A field added to TeleportDestination but not copied here will be missing from what
     * clients receive.
     */
    private static harsh.advancedteleporter.data.TeleportDestination copyDestination(harsh.advancedteleporter.data.TeleportDestination src) {
        harsh.advancedteleporter.data.TeleportDestination copy = new harsh.advancedteleporter.data.TeleportDestination(
            src.getId(), src.getName(), src.getDescription(), src.getCategory(),
            src.getX(), src.getY(), src.getZ(), src.getDimension(), src.getYaw(), src.getPitch()
        );
        copy.setPermission(src.getPermission());
        copy.setEnabled(src.isEnabled());
        copy.setDisableAnimation(src.isDisableAnimation());
        copy.setCommands(src.getCommands());
        copy.setSortOrder(src.getSortOrder());
        copy.setCompletionPermission(src.getCompletionPermission());
        return copy;
    }
    
    public static void sendOpenUIPacket(class_3222 player) {
        OpenTeleportUIPacket packet = new OpenTeleportUIPacket();
        ServerPlayNetworking.send(player, packet);
    }
    
    public static void sendTeleportSoundPacket(class_3222 player) {
        TeleportSoundPacket packet = new TeleportSoundPacket();
        ServerPlayNetworking.send(player, packet);
    }
    
    public static void sendTeleportAnimationPacket(class_3222 player) {
        TeleportAnimationPacket packet = new TeleportAnimationPacket();
        ServerPlayNetworking.send(player, packet);
    }
    
    public static void sendPortalTeleportAnimationPacket(class_3222 player, String portalId) {
        PortalTeleportAnimationPacket packet = new PortalTeleportAnimationPacket(portalId);
        ServerPlayNetworking.send(player, packet);
    }
    
    /**
     * Sends the same packet as sendPortalTeleportAnimationPacket; the server's half of the round
     * trip is handlePortalTeleportCallback, which runs when a PortalTeleportCallbackPacket for the
     * portal arrives.
     */
    public static void sendTeleportAnimationWithCallback(class_3222 player, String portalId) {
        // Send the portal teleport animation packet with the portal ID
        PortalTeleportAnimationPacket packet = new PortalTeleportAnimationPacket(portalId);
        ServerPlayNetworking.send(player, packet);
    }
    
    // Shorthand aliases for the packet senders
    public static void sendTeleportSound(class_3222 player) {
        sendTeleportSoundPacket(player);
    }
    
    public static void sendTeleportAnimation(class_3222 player) {
        sendTeleportAnimationPacket(player);
    }
    
    /**
     * The client supplies only a destination ID; the permission, enabled flag, position and
     * commands all come from TeleportConfig on the server thread. Checks run in this order: the
     * destination exists, the permission, the enabled flag, the dimension parse, then the target
     * world; each failure messages the player and stops. Because the permission is checked before
     * the enabled flag, a disabled destination's commands also need that permission. On an enabled
     * destination, the commands run after the teleport call.
     */
    private static void handleTeleportRequest(TeleportRequestPacket packet, ServerPlayNetworking.Context context) {
        String destinationId = packet.destinationId();
        class_3222 player = context.player();
        
        context.server().execute(() -> {
            // Find the destination
            TeleportConfig config = TeleportConfig.getInstance();
            harsh.advancedteleporter.data.TeleportDestination destination = config.getDestination(destinationId);
            
            if (destination == null) {
                player.method_7353(class_2561.method_43470("§cTeleport destination not found: " + destinationId), false);
                return;
            }
            
            // Only the server-side destination's commands are run, never client-supplied ones
            java.util.List<String> commands = destination.getCommands();
            
            // Check permission
            if (destination.getPermission() != null && !destination.getPermission().isEmpty()) {
                try {
                    LuckPerms luckPerms = LuckPermsProvider.get();
                    // getUser returns only a user LuckPerms already has loaded and does not load
                    // one, so a missing user is reported below instead of being waited for.
                    net.luckperms.api.model.user.User user = luckPerms.getUserManager().getUser(player.method_5667());
                    
                    if (user == null) {
                        player.method_7353(class_2561.method_43470("§cCould not load your permissions"), false);
                        return;
                    }
                    
                    net.luckperms.api.util.Tristate permissionValue = 
                        user.getCachedData().getPermissionData().checkPermission(destination.getPermission());
                    
                    // Only an explicit TRUE grants access; UNDEFINED is refused just like FALSE.
                    if (permissionValue != net.luckperms.api.util.Tristate.TRUE) {
                        player.method_7353(class_2561.method_43470("§cYou don't have permission to access " +
                            destination.getName() + " (Required: " + destination.getPermission() + ")"), false);
                        return;
                    }
                } catch (Exception e) {
                    // Any Exception from the permission lookup denies the teleport rather than
                    // skipping the check.
                    player.method_7353(class_2561.method_43470("§cPermission system unavailable"), false);
                    return;
                }
            }
            
            // Check if destination is enabled
            if (!destination.isEnabled()) {
                // If disabled, only execute commands (no teleport)
                executeCommands(player, destination, commands);
                return;
            }
            
            // Execute teleport
            // Parse the dimension string into a RegistryKey
            class_5321<class_1937> dimensionKey;
            try {
                // Any exception while building the key from the dimension string is reported as an
                // invalid dimension, before the player is moved.
                dimensionKey = class_5321.method_29179(
                    class_7924.field_41223,
                    class_2960.method_60654(destination.getDimension())
                );
            } catch (Exception e) {
                player.method_7353(class_2561.method_43470("§cInvalid dimension: " + destination.getDimension()), false);
                return;
            }
            class_243 pos = new class_243(
                destination.getX(), destination.getY(), destination.getZ()
            );
            
            // Check if teleporting to same dimension or different dimension
            // Compare by registry key instead of object reference
            if (player.method_51469().method_27983().equals(dimensionKey)) {
                // Same dimension - just teleport
                player.method_14251(player.method_51469(), destination.getX(), destination.getY(), destination.getZ(), 
                    destination.getYaw(), destination.getPitch());
            } else {
                // Different dimension - look up the target world
                class_3218 targetWorld = 
                    player.method_5682().method_3847(dimensionKey);
                // A key that was built but matches no world on this server gives null here, which
                // is reported separately from an unparseable dimension.
                if (targetWorld == null) {
                    player.method_7353(class_2561.method_43470("§cDimension not loaded: " + destination.getDimension()), false);
                    return;
                }
                player.method_14251(targetWorld, destination.getX(), destination.getY(), destination.getZ(),
                    destination.getYaw(), destination.getPitch());
            }
            
            // Execute commands as server operator
            executeCommands(player, destination, commands);
        });
    }
    
    /**
     * Handle callback from client when teleport animation completes
     */
    private static void handlePortalTeleportCallback(PortalTeleportCallbackPacket packet, net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking.Context context) {
        // This method passes the client's portalId on to PortalDetector.executePortalTeleport
        // unchanged and does no checks on it itself.
        String portalId = packet.portalId();
        class_3222 player = context.player();
        
        // Execute on server thread since we need to manipulate world state
        context.server().execute(() -> {
            // Execute the teleport using PortalDetector
            harsh.advancedteleporter.portal.PortalDetector.executePortalTeleport(player, portalId);
        });
    }
    
    /**
     * Execute commands for a destination as server operator
     */
    private static void executeCommands(class_3222 player, 
            harsh.advancedteleporter.data.TeleportDestination destination, 
            java.util.List<String> commands) {
        // Null and empty lists do nothing. Placeholders are replaced by plain text substitution,
        // and coordinates are cast to int, which truncates toward zero: x = -12.7 gives "-12" and
        // y = 64.9 gives "64".
        if (commands != null && !commands.isEmpty()) {
            for (String command : commands) {
                // Replace placeholders
                String processedCommand = command
                    .replace("{player}", player.method_5477().getString())
                    .replace("{x}", String.valueOf((int)destination.getX()))
                    .replace("{y}", String.valueOf((int)destination.getY()))
                    .replace("{z}", String.valueOf((int)destination.getZ()));
                
                // Remove leading slash if present
                if (processedCommand.startsWith("/")) {
                    // Only one slash is stripped, so "//say hi" is run as "/say hi".
                    processedCommand = processedCommand.substring(1);
                }
                
                // Execute command as operator (permission level 4)
                try {
                    // The source is rebuilt for each command from the server rather than from the
                    // player, with its level set to 4 through method_9206.
                    class_2168 opSource = 
                        player.method_5682().method_3739()
                            .method_9206(4)
                            .method_9232(player)
                            .method_9208(player.method_19538());
                    
                    executeCommandAsOp(opSource, processedCommand);
                } catch (Exception e) {
                    // executeCommandAsOp already catches and logs failures of the command itself,
                    // so this catch reports failures while building the source; either way the
                    // loop goes on to the next command.
                    player.method_7353(class_2561.method_43470("§cError executing command: " + processedCommand), false);
                }
            }
        }
    }
    
    /**
     * The request's contents are not read; it only triggers the same warp sync that runs on join.
     */
    private static void handlePlayerWarpsRequest(PlayerWarpsRequestPacket packet, ServerPlayNetworking.Context context) {
        class_3222 player = context.player();
        
        // Ensure we're on the server thread
        context.server().execute(() -> {
            syncPlayerWarpsToClient(player);
        });
    }
    
    /**
     * Sends every player warp from getAllPlayerWarps, not just this player's own, and each entry
     * carries this player's rating, so N warps cost N getPlayerRating calls. When the integration
     * is unavailable, an empty list is sent rather than nothing.
     */
    public static void syncPlayerWarpsToClient(class_3222 player) {
        if (!UltimateWarpsIntegration.isAvailable()) {
            // Send empty list if Ultimate Warps is not available
            PlayerWarpsSyncPacket packet = new PlayerWarpsSyncPacket(java.util.List.of());
            ServerPlayNetworking.send(player, packet);
            return;
        }
        
        try {
            // Get warps from Ultimate Warps API
            java.util.List<com.conan.mods.warps.fabric.api.WarpData> warpsFromAPI = 
                UltimateWarpsIntegration.getAllPlayerWarps();
            
            // Convert to our data format
            java.util.List<harsh.advancedteleporter.data.PlayerWarpData> warps = new java.util.ArrayList<>();
            String playerUuid = player.method_5845();
            
            for (com.conan.mods.warps.fabric.api.WarpData apiWarp : warpsFromAPI) {
                // Get player's rating for this warp
                Integer playerRating = UltimateWarpsIntegration.getPlayerRating(apiWarp.getName(), playerUuid);
                
                harsh.advancedteleporter.data.PlayerWarpData warp = new harsh.advancedteleporter.data.PlayerWarpData(
                    apiWarp.getName(),
                    apiWarp.getCategory(),
                    apiWarp.getOwnerUuid(),
                    apiWarp.getOwnerName(),
                    apiWarp.getDimension(),
                    apiWarp.getX(),
                    apiWarp.getY(),
                    apiWarp.getZ(),
                    apiWarp.getYaw(),
                    apiWarp.getPitch(),
                    apiWarp.getVisits(),
                    apiWarp.getTotalRates(),
                    apiWarp.getAverageRating(),
                    apiWarp.isPlayerWarp(),
                    playerRating
                );
                warps.add(warp);
            }
            
            // Create packet and send
            PlayerWarpsSyncPacket packet = new PlayerWarpsSyncPacket(warps);
            ServerPlayNetworking.send(player, packet);
            
        } catch (Exception e) {
            // getAllPlayerWarps and getPlayerRating catch their own exceptions, so this catch
            // mainly sees failures in reading WarpData fields or building PlayerWarpData; the
            // client then gets an empty list.
            LOGGER.error("Error syncing player warps to {}", 
                player.method_5477().getString(), e);
            
            // Send empty list on error
            PlayerWarpsSyncPacket packet = new PlayerWarpsSyncPacket(java.util.List.of());
            ServerPlayNetworking.send(player, packet);
        }
    }
    
    /**
     * Execute a command as a server operator
     * @param source The original command source
     * @param command The command to execute (without leading slash)
     */
    public static void executeCommandAsOp(class_2168 source, String command) {
        // Runs the command through the command manager of the source's server; exceptions are
        // logged and swallowed, so callers get no signal that a command failed.
        try {
            // Get the server's command manager
            class_2170 commandManager = 
                source.method_9211().method_3734();
            
            // Execute the command using the manager
            commandManager.method_44252(source, command);
            
        } catch (Exception e) {
            LOGGER.error("Error executing command as op: {}", command, e);
        }
    }
    
    /**
     * Simplified method to execute command as op from player
     * @param player The player context
     * @param command The command without leading slash
     */
    public static void executeCommandAsOp(class_3222 player, String command) {
        // Create a server command source with OP level 4
        class_2168 source = 
            player.method_5671().method_9206(4);
        
        // Unlike executeCommands, this overload keeps the player's own source from method_5671 and
        // only raises its level to 4, rather than building a new one from the server.
        executeCommandAsOp(source, command);
    }
    
    private static void handleHomesRequest(HomesRequestPacket packet, ServerPlayNetworking.Context context) {
        class_3222 player = context.player();
        
        // Ensure we're on the server thread
        context.server().execute(() -> {
            syncHomesToClient(player);
        });
    }
    
    /**
     * Homes are looked up by the string of player.method_5477(), not by method_5845 or
     * method_5667. The multi-catch lists NoClassDefFoundError separately because it is an Error,
     * not an Exception, and it covers HomeApi's classes being absent. A null map from
     * getPlayerHomes throws NullPointerException in the loop and lands in the same catch, so the
     * client gets an empty list.
     */
    public static void syncHomesToClient(class_3222 player) {
        try {
            String playerName = player.method_5477().getString();
            java.util.Map<String, mod.fuji.core.structure.GlobalPos> playerHomes = 
                mod.fuji.module.initializer.home.api.HomeApi.getPlayerHomes(playerName);
            
            java.util.List<HomeData> homes = new java.util.ArrayList<>();
            
            // Convert Fuji homes to our format
            for (java.util.Map.Entry<String, mod.fuji.core.structure.GlobalPos> entry : playerHomes.entrySet()) {
                String homeName = entry.getKey();
                mod.fuji.core.structure.GlobalPos pos = entry.getValue();
                
                // The getLevel value fills HomeData's dimension argument.
                HomeData home = new HomeData(
                    homeName,
                    pos.getLevel(),
                    pos.getX(),
                    pos.getY(),
                    pos.getZ(),
                    pos.getYaw(),
                    pos.getPitch()
                );
                homes.add(home);
            }
            
            HomesSyncPacket packet = new HomesSyncPacket(homes);
            ServerPlayNetworking.send(player, packet);
            
        } catch (NoClassDefFoundError | Exception e) {
            LOGGER.warn("Could not sync homes to {} - Fuji may not be installed", 
                player.method_5477().getString());
            // Send empty list if Fuji is not installed
            HomesSyncPacket packet = new HomesSyncPacket(java.util.List.of());
            ServerPlayNetworking.send(player, packet);
        }
    }
}
