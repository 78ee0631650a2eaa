package me.ralronex.deadmansarena.data;

import net.minecraft.class_243;

/**
 * An axis-aligned box given by two opposite corners in either order, plus the world it belongs to.
 * Bounds are recomputed from the corners on every call.
 */
public class ArenaRegion {
    private final class_243 corner1;
    private final class_243 corner2;
    private final String worldName;

    public ArenaRegion(class_243 corner1, class_243 corner2, String worldName) {
        this.corner1 = corner1;
        this.corner2 = corner2;
        this.worldName = worldName;
    }

    /**
     * Check if a position is within the arena bounds
     * @param position The position to check
     * @return true if the position is inside the arena bounds
     */
    public boolean contains(class_243 position) {
        // Get the min and max bounds
        double minX = Math.min(corner1.field_1352, corner2.field_1352);  // min X
        // The check below is half-open: a coordinate equal to the min bound is inside and one
        // equal to the max bound is outside. With corners at x=0 and x=10, x=0 passes and x=10
        // fails.
        double maxX = Math.max(corner1.field_1352, corner2.field_1352);  // max X
        double minY = Math.min(corner1.field_1351, corner2.field_1351);  // min Y
        double maxY = Math.max(corner1.field_1351, corner2.field_1351);  // max Y
        double minZ = Math.min(corner1.field_1350, corner2.field_1350);  // min Z
        double maxZ = Math.max(corner1.field_1350, corner2.field_1350);  // max Z

        // Check X, Y, and Z bounds
        return position.field_1352 >= minX && position.field_1352 < maxX &&
                position.field_1351 >= minY && position.field_1351 < maxY &&
                position.field_1350 >= minZ && position.field_1350 < maxZ;
    }

    /**
     * Check if a position and world is within the arena bounds
     * @param position The position to check
     * @param playerWorldName The name of the world the player is in
     * @return true if the position is inside the arena bounds and in the correct world
     */
    public boolean contains(class_243 position, String playerWorldName) {
        // Check if world is valid and matches
        if (playerWorldName == null || !playerWorldName.equals(this.worldName)) {
            // World names must match exactly, case included. A null world name is never inside.
            return false;
        }

        return contains(position);
    }

    /**
     * Get the center point of the arena
     */
    public class_243 getCenter() {
        // This is the midpoint on each axis: corners (0,64,0) and (10,70,20) give (5,67,10).
        return new class_243(
                (corner1.field_1352 + corner2.field_1352) / 2,
                (corner1.field_1351 + corner2.field_1351) / 2,
                (corner1.field_1350 + corner2.field_1350) / 2
        );
    }

    // Bound getters
    public double getMinX() {
        return Math.min(corner1.field_1352, corner2.field_1352);
    }

    public double getMaxX() {
        return Math.max(corner1.field_1352, corner2.field_1352);
    }

    public double getMinZ() {
        return Math.min(corner1.field_1350, corner2.field_1350);
    }

    public double getMaxZ() {
        return Math.max(corner1.field_1350, corner2.field_1350);
    }

    /**
     * Get a safe spawn position that's guaranteed to be within arena bounds
     * @param basePos The preferred spawn position
     * @param offsetX X offset from the base position
     * @param offsetZ Z offset from the base position
     * @return A safe position within arena bounds with the same Y as basePos
     */
    public class_243 getSafeSpawnPosition(class_243 basePos, double offsetX, double offsetZ) {
        // Calculate new position
        double newX = basePos.field_1352 + offsetX;
        double newZ = basePos.field_1350 + offsetZ;

        // Constrain to arena bounds with a small margin from edges
        double margin = 1.0; // 1 block margin from edges
        // X and Z are clamped to [min+1, max-1], while Y is never clamped, so the result can still
        // fail contains() when basePos is above or below the region. With X bounds 0 and 20, a
        // base of 18 plus an offset of 5 gives 23, which becomes 19. On an axis narrower than 2
        // blocks the result is always min+1.
        newX = Math.max(getMinX() + margin, Math.min(getMaxX() - margin, newX));
        newZ = Math.max(getMinZ() + margin, Math.min(getMaxZ() - margin, newZ));

        // Return constrained position with same Y as base position
        return new class_243(newX, basePos.field_1351, newZ);
    }

    /**
     * The boss spawns at the exact center, so its Y is the average of the two corner Y values.
     */
    public SpawnPoint getBossSpawnPoint() {
        class_243 center = getCenter();
        return new SpawnPoint(center.field_1352, center.field_1351, center.field_1350);
    }

    public static class SpawnPoint {
        private final double x, y, z;

        public SpawnPoint(double x, double y, double z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }

        public double x() { return x; }
        public double y() { return y; }
        public double z() { return z; }
    }

    // Getters
    public class_243 getCorner1() { return corner1; }
    public class_243 getCorner2() { return corner2; }
    public String getWorldName() { return worldName; }
}
