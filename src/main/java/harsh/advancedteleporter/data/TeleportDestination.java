/*
 * A mutable bean for one destination: its position, facing and dimension, display text, category
 * id, access and completion permissions, sort order and commands, plus per-viewer state for
 * completion and player warps. Every field has a getter and setter, and only setCommands checks
 * its input, replacing null with a new empty list. The full constructor sets position, facing and
 * text. It leaves the permissions null and sortOrder 0, while the field initializers still give
 * enabled true and commands an empty list. The transient fields are skipped by Gson on read and
 * write, so they start at their defaults after each load.
 */
package harsh.advancedteleporter.data;

import java.util.ArrayList;
import java.util.List;

/**
 * One server destination, stored by Gson in teleports.json. The player-warp and completion fields
 * are transient: they are filled per player or per screen and never saved.
 */
public class TeleportDestination {
    private String id;
    private String name;
    private String description;
    /**
     * Holds a category id, not a display name. TeleportCategory.fromId turns it into the tab name,
     * or returns null when TeleportConfig has no such category.
     */
    private String category;
    private double x;
    private double y;
    private double z;
    private String dimension;
    private float yaw;
    private float pitch;
    private String permission;
    private boolean enabled = true;
    private boolean disableAnimation;
    private List<String> commands = new ArrayList<>();
    private int sortOrder;
    /**
     * Saved with the destination, unlike completed, which holds the per-viewer result set through
     * setCompleted.
     */
    private String completionPermission;
    /**
     * Because it is transient, every loaded destination starts with this false, whatever the
     * previous session set.
     */
    private transient boolean completed;

    // Player warp fields, shown by the Player Warps screen
    private transient String owner;
    private transient int visits;
    private transient int ratings;
    private transient double average;
    /**
     * Boxed, unlike the other counts, so it can be null. getPlayerRating may return null, and
     * unboxing that into an int throws.
     */
    private transient Integer playerRating;

    public TeleportDestination() {
    }

    public TeleportDestination(String id, String name, String description, String category, double x, double y, double z, String dimension, float yaw, float pitch) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.category = category;
        this.x = x;
        this.y = y;
        this.z = z;
        this.dimension = dimension;
        this.yaw = yaw;
        this.pitch = pitch;
    }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getCategory() { return category; }
    public void setCategory(String category) { this.category = category; }
    public double getX() { return x; }
    public void setX(double x) { this.x = x; }
    public double getY() { return y; }
    public void setY(double y) { this.y = y; }
    public double getZ() { return z; }
    public void setZ(double z) { this.z = z; }
    public String getDimension() { return dimension; }
    public void setDimension(String dimension) { this.dimension = dimension; }
    public float getYaw() { return yaw; }
    public void setYaw(float yaw) { this.yaw = yaw; }
    public float getPitch() { return pitch; }
    public void setPitch(float pitch) { this.pitch = pitch; }
    public String getPermission() { return permission; }
    public void setPermission(String permission) { this.permission = permission; }
    public boolean isEnabled() { return enabled; }
    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    public boolean isDisableAnimation() { return disableAnimation; }
    public void setDisableAnimation(boolean disableAnimation) { this.disableAnimation = disableAnimation; }
    /**
     * Returns the live list, so adding to it changes this destination directly.
     */
    public List<String> getCommands() { return commands; }
    /**
     * Replacing null with a new list means a later getCommands after this call returns a list
     * rather than null.
     */
    public void setCommands(List<String> commands) { this.commands = commands != null ? commands : new ArrayList<>(); }
    public int getSortOrder() { return sortOrder; }
    public void setSortOrder(int sortOrder) { this.sortOrder = sortOrder; }
    public String getCompletionPermission() { return completionPermission; }
    public void setCompletionPermission(String completionPermission) { this.completionPermission = completionPermission; }
    public boolean isCompleted() { return completed; }
    public void setCompleted(boolean completed) { this.completed = completed; }

    public String getOwner() { return owner; }
    public void setOwner(String owner) { this.owner = owner; }
    public int getVisits() { return visits; }
    public void setVisits(int visits) { this.visits = visits; }
    public int getRatings() { return ratings; }
    public void setRatings(int ratings) { this.ratings = ratings; }
    public double getAverage() { return average; }
    public void setAverage(double average) { this.average = average; }
    public Integer getPlayerRating() { return playerRating; }
    public void setPlayerRating(Integer playerRating) { this.playerRating = playerRating; }
}
