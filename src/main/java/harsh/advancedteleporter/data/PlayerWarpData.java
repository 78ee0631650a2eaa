/*
 * A warp record from the warps mod, showing location, owner, visits and rating figures for the
 * viewing player. Every field is fixed at construction except playerRating, the viewer's own
 * rating, which a setter can replace.
 */
package harsh.advancedteleporter.data;

/**
 * One warp from the warps mod, with the viewing player's own rating (null when not rated).
 */
public class PlayerWarpData {
    private final String name;
    private final String category;
    /**
     * The owner's UUID is kept as a string, exactly as it was given.
     */
    private final String ownerUuid;
    private final String ownerName;
    private final String dimension;
    private final double x;
    private final double y;
    private final double z;
    private final float yaw;
    private final float pitch;
    /**
     * Visits, the rating count and the average are stored as given. Setting the viewer's rating
     * does not recompute totalRates or averageRating.
     */
    private final int visits;
    private final int totalRates;
    private final double averageRating;
    private final boolean playerWarp;
    /**
     * A boxed Integer, so null can mean the viewer has not rated this warp.
     */
    private Integer playerRating;

    public PlayerWarpData(String name, String category, String ownerUuid, String ownerName, String dimension,
                          double x, double y, double z, float yaw, float pitch,
                          int visits, int totalRates, double averageRating, boolean playerWarp, Integer playerRating) {
        this.name = name;
        this.category = category;
        this.ownerUuid = ownerUuid;
        this.ownerName = ownerName;
        this.dimension = dimension;
        this.x = x;
        this.y = y;
        this.z = z;
        this.yaw = yaw;
        this.pitch = pitch;
        this.visits = visits;
        this.totalRates = totalRates;
        this.averageRating = averageRating;
        this.playerWarp = playerWarp;
        this.playerRating = playerRating;
    }

    public String getName() { return name; }
    public String getCategory() { return category; }
    public String getOwnerUuid() { return ownerUuid; }
    public String getOwnerName() { return ownerName; }
    public String getDimension() { return dimension; }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public float getYaw() { return yaw; }
    public float getPitch() { return pitch; }
    public int getVisits() { return visits; }
    public int getTotalRates() { return totalRates; }
    public double getAverageRating() { return averageRating; }
    public boolean isPlayerWarp() { return playerWarp; }
    public Integer getPlayerRating() { return playerRating; }
    /**
     * Replaces only the viewer's rating; pass null to mark it as unrated.
     */
    public void setPlayerRating(Integer playerRating) { this.playerRating = playerRating; }
}
