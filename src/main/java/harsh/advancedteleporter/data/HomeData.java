/*
 * An immutable home record holding a name, a dimension kept as a string, a position and a facing.
 * Every field is set once in the constructor and read back only through getters.
 */
package harsh.advancedteleporter.data;

/**
 * One of the player's homes, as the homes mod holds it.
 */
public class HomeData {
    private final String name;
    private final String dimension;
    private final double x;
    private final double y;
    private final double z;
    /**
     * The facing uses yaw and pitch in degrees, as floats.
     */
    private final float yaw;
    private final float pitch;

    public HomeData(String name, String dimension, double x, double y, double z, float yaw, float pitch) {
        this.name = name;
        this.dimension = dimension;
        this.x = x;
        this.y = y;
        this.z = z;
        this.yaw = yaw;
        this.pitch = pitch;
    }

    public String getName() { return name; }
    public String getDimension() { return dimension; }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public float getYaw() { return yaw; }
    public float getPitch() { return pitch; }
}
