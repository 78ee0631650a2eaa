package harsh.trainer_card.server;

import harsh.trainer_card.network.NetworkHandler;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/**
 * Reaches Bukkit and LuckPerms only by reflection, so nothing here needs them at compile time.
 * When they are absent, the attempt fails and at most a log line results.
 */
public class LuckPermsListener {
    
    private static boolean registered = false;
    private static boolean attemptedRegistration = false;
    
    public static void register(MinecraftServer server) {
        // attemptedRegistration makes this one-shot. Once an attempt runs with a player online, it
        // is never retried, even if that attempt failed.
        if (registered || attemptedRegistration) return;
        attemptedRegistration = true;
        
        try {
            // Wait for a player to join to get a valid player instance
            if (server.method_3760().method_14571().isEmpty()) {
                // If no players online, we'll try again when someone joins
                attemptedRegistration = false;
                // Clearing the flag first is what lets the join hook's register call get past the
                // guard above.
                registerDelayedSetup(server);
                return;
            }
            
            // Get a sample player to access server methods
            class_3222 samplePlayer = server.method_3760().method_14571().get(0);
            // The server handle is reached through the player's getBukkitEntity. Without that
            // method, the outer catch ends the attempt silently.
            Object ourServer = samplePlayer.getClass().getMethod("getBukkitEntity").invoke(samplePlayer);
            
            Object bukkitServer = ourServer.getClass().getMethod("getServer").invoke(ourServer);
            Object pluginManager = bukkitServer.getClass().getMethod("getPluginManager").invoke(bukkitServer);
            
            // Create a dynamic proxy for the Bukkit event listener
            Object eventListener = createBukkitEventListener(server);
            
            // Register the listener using reflection
            try {
                // Fails if the LuckPerms API is not present
                Class.forName("net.luckperms.api.event.user.UserDataRecalculateEvent");
                
                // Get the registerEvents method from pluginManager
                java.lang.reflect.Method registerEventsMethod = pluginManager.getClass().getMethod("registerEvents", 
                    Class.forName("org.bukkit.event.Listener"), 
                    Class.forName("org.bukkit.plugin.Plugin"));
                
                // We need a plugin instance, let's use LuckPerms plugin if available
                Object luckPermsPlugin = pluginManager.getClass().getMethod("getPlugin", String.class)
                    .invoke(pluginManager, "LuckPerms");
                
                // The LuckPerms plugin is the owner for registration. Without it, nothing is
                // registered and registered stays false.
                if (luckPermsPlugin != null) {
                    registerEventsMethod.invoke(pluginManager, eventListener, luckPermsPlugin);
                    registered = true;
                    System.out.println("[TrainerCard] LuckPerms listener registered successfully");
                } else {
                    System.err.println("[TrainerCard] LuckPerms plugin not found");
                }
            } catch (Exception e) {
                System.err.println("[TrainerCard] Failed to register LuckPerms events: " + e.getMessage());
            }
            
        } catch (Exception e) {
            // Silently ignore if LuckPerms is not available
        }
    }
    
    private static void registerDelayedSetup(MinecraftServer server) {
        // Register a join listener to try again when a player joins
        net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents.JOIN.register((handler, sender, serverInstance) -> {
            // Runs on every join. register clears attemptedRegistration again only when the online
            // player list is still empty.
            if (!registered && !attemptedRegistration) {
                register(serverInstance);
            }
        });
    }
    
    /**
     * Returns null when the Bukkit listener interface cannot be loaded.
     */
    private static Object createBukkitEventListener(MinecraftServer server) {
        // Create a dynamic proxy for the Bukkit event listener
        try {
            // Get the Listener interface
            Class<?> listenerClass = Class.forName("org.bukkit.event.Listener");
            Class.forName("org.bukkit.event.EventHandler");
            
            // Create a proxy that will handle events
            Object listener = java.lang.reflect.Proxy.newProxyInstance(
                listenerClass.getClassLoader(),
                new Class<?>[]{listenerClass},
                (proxy, method, args) -> {
                    // This will be called for any method call on the listener
                    if (args != null && args.length > 0) {
                        // The first argument of any proxied call is treated as the event. Calls
                        // without arguments do nothing.
                        Object event = args[0];
                        handleBukkitLuckPermsEvent(event, server);
                    }
                    return null;
                }
            );
            
            return listener;
        } catch (Exception e) {
            System.err.println("[TrainerCard] Failed to create Bukkit event listener: " + e.getMessage());
            return null;
        }
    }
    
    private static void handleBukkitLuckPermsEvent(Object event, MinecraftServer server) {
        try {
            System.out.println("[TrainerCard] Bukkit LuckPerms event detected: " + event.getClass().getSimpleName());
            
            UUID playerUuid = extractPlayerUuidFromBukkitEvent(event);
            if (playerUuid != null) {
                System.out.println("[TrainerCard] LuckPerms event for player: " + playerUuid);
                handlePermissionChange(playerUuid, server);
            }
            
        } catch (Exception e) {
            System.err.println("[TrainerCard] Error handling Bukkit LuckPerms event: " + e.getMessage());
        }
    }
    
    /**
     * Tries getUser().getUniqueId() first, then getTarget() when the target's simple class name is
     * "User". Returns null when neither works.
     */
    private static UUID extractPlayerUuidFromBukkitEvent(Object event) {
        try {
            // Try to get user from the event
            try {
                java.lang.reflect.Method getUserMethod = event.getClass().getMethod("getUser");
                Object luckPermsUser = getUserMethod.invoke(event);
                
                // Get the UUID from the LuckPerms user
                java.lang.reflect.Method getUniqueIdMethod = luckPermsUser.getClass().getMethod("getUniqueId");
                return (UUID) getUniqueIdMethod.invoke(luckPermsUser);
            } catch (Exception e) {
                // Try alternative method for different event types
                try {
                    java.lang.reflect.Method getTargetMethod = event.getClass().getMethod("getTarget");
                    Object target = getTargetMethod.invoke(event);
                    if (target.getClass().getSimpleName().equals("User")) {
                        java.lang.reflect.Method getUniqueIdMethod = target.getClass().getMethod("getUniqueId");
                        return (UUID) getUniqueIdMethod.invoke(target);
                    }
                } catch (Exception e2) {
                    // Could not extract UUID
                }
            }
            
        } catch (Exception e) {
            System.err.println("[TrainerCard] Error extracting UUID from Bukkit event: " + e.getMessage());
        }
        
        return null;
    }
    
    private static void handlePermissionChange(UUID playerUuid, MinecraftServer server) {
        if (playerUuid == null || server == null) return;
        
        // Queued with server.execute so the work runs on the server thread. Both branches
        // broadcast every player's badges, and the lookup only picks the log line.
        server.execute(() -> {
            try {
                // Try to find the player and refresh their badges
                class_3222 player = server.method_3760().method_14602(playerUuid);
                if (player != null) {
                    // Refresh all badges to recalculate them with new permissions
                    NetworkHandler.broadcastAllPlayerBadges(server);
                    System.out.println("[TrainerCard] Updated badges for " + player.method_5477().getString() + " due to permission change");
                } else {
                    // Player not online, but we can still update badge cache
                    NetworkHandler.broadcastAllPlayerBadges(server);
                    System.out.println("[TrainerCard] Updated badge cache due to offline player permission change");
                }
            } catch (Exception e) {
                System.err.println("[TrainerCard] Error handling permission change: " + e.getMessage());
            }
        });
    }
}
