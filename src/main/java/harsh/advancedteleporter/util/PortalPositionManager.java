/*
 * Holds each player's two selection corners, keyed by UUID, together with the dimension they were
 * in when they last set a corner, and turns the pair into an axis-aligned box. The two setters are
 * the only writers and clearPositions the only remover, taking all three entries for a player at
 * once. getBounds reads both corners and returns null until both exist. State lives in static
 * maps, so it persists across calls until cleared.
 */
package harsh.advancedteleporter.util;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_243;
import net.minecraft.class_3222;

public class PortalPositionManager {
    private static final Map<UUID, class_243> position1 = new HashMap<>();
    private static final Map<UUID, class_243> position2 = new HashMap<>();
    private static final Map<UUID, String> playerDimensions = new HashMap<>();
    
    public static void setPosition1(class_3222 player, class_243 pos) {
        position1.put(player.method_5667(), pos);
        // Either setter overwrites the stored dimension, so if the corners were set in different
        // dimensions only the later one is kept.
        playerDimensions.put(player.method_5667(), player.method_51469().method_27983().method_29177().toString());
    }
    
    public static void setPosition2(class_3222 player, class_243 pos) {
        position2.put(player.method_5667(), pos);
        playerDimensions.put(player.method_5667(), player.method_51469().method_27983().method_29177().toString());
    }
    
    public static class_243 getPosition1(class_3222 player) {
        return position1.get(player.method_5667());
    }
    
    public static class_243 getPosition2(class_3222 player) {
        return position2.get(player.method_5667());
    }
    
    public static String getPlayerDimension(class_3222 player) {
        return playerDimensions.get(player.method_5667());
    }
    
    public static boolean hasPosition1(class_3222 player) {
        return position1.containsKey(player.method_5667());
    }
    
    public static boolean hasPosition2(class_3222 player) {
        return position2.containsKey(player.method_5667());
    }
    
    public static boolean hasBothPositions(class_3222 player) {
        return hasPosition1(player) && hasPosition2(player);
    }
    
    public static void clearPositions(class_3222 player) {
        position1.remove(player.method_5667());
        position2.remove(player.method_5667());
        playerDimensions.remove(player.method_5667());
    }
    
    /**
     * Returns {minX, minY, minZ, maxX, maxY, maxZ}; corner order does not matter because each axis
     * takes the min and max of the two points.
     */
    public static double[] getBounds(class_3222 player) {
        class_243 pos1 = getPosition1(player);
        class_243 pos2 = getPosition2(player);
        
        if (pos1 == null || pos2 == null) return null;
        
        double minX = Math.min(pos1.field_1352, pos2.field_1352);
        double minY = Math.min(pos1.field_1351, pos2.field_1351);
        double minZ = Math.min(pos1.field_1350, pos2.field_1350);
        double maxX = Math.max(pos1.field_1352, pos2.field_1352);
        double maxY = Math.max(pos1.field_1351, pos2.field_1351);
        double maxZ = Math.max(pos1.field_1350, pos2.field_1350);
        
        // Give flat selections at least one block of extent on each axis
        if (maxX == minX) maxX = minX + 1;
        // Example: corners (5, 64, 2) and (1, 64, 8) give min (1, 64, 2) and max (5, 64, 8); the
        // equal Y values then raise maxY to 65.
        if (maxY == minY) maxY = minY + 1;
        if (maxZ == minZ) maxZ = minZ + 1;
        
        return new double[]{minX, minY, minZ, maxX, maxY, maxZ};
    }
}
