// Stand-in for the homes mod's GlobalPos: a place in a dimension ("level") with the way one faces there.
package mod.fuji.core.structure;

public class GlobalPos {
    private final String level;
    private final double x;
    private final double y;
    private final double z;
    private final float yaw;
    private final float pitch;

    public GlobalPos(String level, double x, double y, double z, float yaw, float pitch) {
        this.level = level;
        this.x = x;
        this.y = y;
        this.z = z;
        this.yaw = yaw;
        this.pitch = pitch;
    }

    public String getLevel() { return level; }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public float getYaw() { return yaw; }
    public float getPitch() { return pitch; }
}
