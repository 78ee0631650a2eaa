/*
 * Wraps the Ultimate Warps API in static calls that turn its absence or failures into empty
 * results. initialize sets the shared available flag once. Each query checks that flag before
 * calling UltimateWarpsAPI.getInstance(), and returns an empty list, an empty Optional, false or
 * null when the flag is off or the call throws an Exception. Until initialize has run, available
 * stays false, so every query returns its empty value. The dimension and radius queries filter
 * getAllPlayerWarps in memory, so they only ever see player warps.
 */
package harsh.advancedteleporter.integration;

import com.conan.mods.warps.fabric.api.UltimateWarpsAPI;
import com.conan.mods.warps.fabric.api.WarpData;

import java.util.List;
import java.util.Optional;

import net.minecraft.class_3222;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Integration with Ultimate Warps mod
 */
public class UltimateWarpsIntegration {
    private static final Logger LOGGER = LoggerFactory.getLogger("AdvancedTeleporter");
    private static boolean available = false;
    
    /**
     * Initialize the integration
     */
    public static void initialize() {
        try {
            // Throwable rather than Exception is caught so that a linkage error, such as
            // NoClassDefFoundError when UltimateWarpsAPI cannot be loaded, also ends with
            // available false instead of propagating.
            available = UltimateWarpsAPI.isAvailable();
            if (available) {
                LOGGER.info("Ultimate Warps integration enabled");
            } else {
                LOGGER.info("Ultimate Warps not detected, integration disabled");
            }
        } catch (Throwable e) {
            LOGGER.warn("Failed to initialize Ultimate Warps integration: {}", e.getMessage());
            available = false;
        }
    }
    
    /**
     * Check if Ultimate Warps is available
     */
    public static boolean isAvailable() {
        return available;
    }
    
    /**
     * Get all player warps
     */
    public static List<WarpData> getAllPlayerWarps() {
        if (!available) {
            return List.of();
        }
        
        try {
            return UltimateWarpsAPI.getInstance().getAllPlayerWarps();
        } catch (Exception e) {
            LOGGER.error("Error getting player warps", e);
            return List.of();
        }
    }
    
    /**
     * Get player warps for a specific player
     */
    public static List<WarpData> getPlayerWarps(class_3222 player) {
        if (!available) {
            return List.of();
        }
        
        try {
            return UltimateWarpsAPI.getInstance().getPlayerWarpsByUUID(player.method_5845());
        } catch (Exception e) {
            LOGGER.error("Error getting player warps for {}", player.method_5477().getString(), e);
            return List.of();
        }
    }
    
    /**
     * Get a warp by name
     */
    public static Optional<WarpData> getWarpByName(String name) {
        if (!available) {
            return Optional.empty();
        }
        
        try {
            WarpData warp = UltimateWarpsAPI.getInstance().getWarpByName(name);
            // A null warp from the API becomes Optional.empty(), the same value returned when the
            // integration is off or the lookup throws.
            return Optional.ofNullable(warp);
        } catch (Exception e) {
            LOGGER.error("Error getting warp '{}'", name, e);
            return Optional.empty();
        }
    }
    
    /**
     * Get all warps in a specific dimension
     */
    public static List<WarpData> getWarpsInDimension(String dimension) {
        if (!available) {
            return List.of();
        }
        
        try {
            // Matching uses String.equals on the stored dimension, so the text must match exactly;
            // a warp with a null dimension throws here and the whole call returns an empty list.
            return getAllPlayerWarps().stream()
                    .filter(warp -> warp.getDimension().equals(dimension))
                    .toList();
        } catch (Exception e) {
            LOGGER.error("Error getting warps in dimension '{}'", dimension, e);
            return List.of();
        }
    }
    
    /**
     * Get warps near a location (within a certain radius)
     */
    public static List<WarpData> getNearbyWarps(String dimension, double x, double y, double z, double radius) {
        if (!available) {
            return List.of();
        }
        
        try {
            return getAllPlayerWarps().stream()
                    .filter(warp -> warp.getDimension().equals(dimension))
                    .filter(warp -> {
                        double dx = warp.getX() - x;
                        double dy = warp.getY() - y;
                        double dz = warp.getZ() - z;
                        double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);
                        return distance <= radius;
                    })
                    .toList();
        } catch (Exception e) {
            LOGGER.error("Error getting nearby warps", e);
            return List.of();
        }
    }
    
    /**
     * Check if a warp exists
     */
    public static boolean warpExists(String name) {
        if (!available) {
            return false;
        }
        
        try {
            // Player warps are checked first, and server warps only if that check is false,
            // through two separate getInstance() calls.
            return UltimateWarpsAPI.getInstance().playerWarpExists(name) || 
                   UltimateWarpsAPI.getInstance().serverWarpExists(name);
        } catch (Exception e) {
            LOGGER.error("Error checking if warp '{}' exists", name, e);
            return false;
        }
    }
    
    /**
     * Get player's rating for a warp
     */
    public static Integer getPlayerRating(String warpName, String playerUuid) {
        if (!available) {
            return null;
        }
        
        try {
            // A null result here means the integration is off, the call failed, or the API itself
            // returned null; callers cannot tell these apart.
            return UltimateWarpsAPI.getInstance().getPlayerRating(warpName, playerUuid);
        } catch (Exception e) {
            LOGGER.error("Error getting player rating for warp '{}'", warpName, e);
            return null;
        }
    }
}
