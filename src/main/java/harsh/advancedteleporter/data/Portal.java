/*
 * Holds an axis-aligned box in one dimension plus the position, facing and dimension a player is
 * sent to, with a permission, an enabled flag, an animation flag and a command list.
 * isPlayerInPortal tests a point against the box, and the getters pass the destination and options
 * on to callers. After construction only enabled can change, through setEnabled. The public
 * constructor leaves permission null, disableAnimation false, enabled true and commands an empty
 * list, so only a Gson load can fill those.
 */
package harsh.advancedteleporter.data;

import java.util.ArrayList;
import java.util.List;

/**
 * A box in one dimension that sends whoever stands in it to a destination. Stored by Gson in
 * portals.json, keyed by id.
 */
public class Portal {
    private String id;
    private String name;
    private String description;
    /**
     * The bounds are used as given and never swapped, so a box only matches points when each min
     * is not greater than its max.
     */
    private double minX;
    private double minY;
    private double minZ;
    private double maxX;
    private double maxY;
    private double maxZ;
    /**
     * Must be non-null, because isPlayerInPortal calls equals on it; a portal loaded without this
     * key throws there.
     */
    private String dimension;
    private double destX;
    private double destY;
    private double destZ;
    private String destDimension;
    private float destYaw;
    private float destPitch;
    private String permission;
    private boolean enabled = true;
    private boolean disableAnimation;
    /**
     * getCommands returns this list itself, not a copy, so callers share it and can change it.
     */
    private List<String> commands = new ArrayList<>();

    /**
     * Used by Gson so that field defaults apply to keys missing from portals.json.
     */
    private Portal() {
    }

    public Portal(String id, String name, String description,
                  double minX, double minY, double minZ,
                  double maxX, double maxY, double maxZ,
                  String dimension,
                  double destX, double destY, double destZ,
                  String destDimension, float destYaw, float destPitch) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.minX = minX;
        this.minY = minY;
        this.minZ = minZ;
        this.maxX = maxX;
        this.maxY = maxY;
        this.maxZ = maxZ;
        this.dimension = dimension;
        this.destX = destX;
        this.destY = destY;
        this.destZ = destZ;
        this.destDimension = destDimension;
        this.destYaw = destYaw;
        this.destPitch = destPitch;
    }

    public String getId() { return id; }
    public String getPermission() { return permission; }
    public boolean isEnabled() { return enabled; }
    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    public boolean isDisableAnimation() { return disableAnimation; }
    public List<String> getCommands() { return commands; }
    public double getDestX() { return destX; }
    public double getDestY() { return destY; }
    public double getDestZ() { return destZ; }
    public String getDestDimension() { return destDimension; }
    public float getDestYaw() { return destYaw; }
    public float getDestPitch() { return destPitch; }

    /**
     * True in the portal's dimension when the point lies in the box, faces included.
     */
    public boolean isPlayerInPortal(double x, double y, double z, String dimension) {
        // Checks stop at the first false, dimension first. With minX 0 and maxX 10, x = 10.0
        // matches and x = 10.01 does not.
        return this.dimension.equals(dimension)
            && x >= minX && x <= maxX
            && y >= minY && y <= maxY
            && z >= minZ && z <= maxZ;
    }
}
