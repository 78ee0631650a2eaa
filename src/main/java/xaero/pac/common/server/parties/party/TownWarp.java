package xaero.pac.common.server.parties.party;

import net.minecraft.class_2960;

/**
 * Where a town's warp takes its members: a position and facing in a dimension.
 */
public class TownWarp {

	private final double x;
	private final double y;
	private final double z;
	private final float yaw;
	private final float pitch;
	/** Kept as its text, so the saved warp holds "namespace:path". */
	private final String dimension;

	public TownWarp(double x, double y, double z, float yaw, float pitch, class_2960 dimension) {
		this.x = x;
		this.y = y;
		this.z = z;
		this.yaw = yaw;
		this.pitch = pitch;
		this.dimension = dimension.toString();
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getZ() {
		return z;
	}

	public float getYaw() {
		return yaw;
	}

	public float getPitch() {
		return pitch;
	}

	public class_2960 getDimension() {
		return class_2960.method_60654(dimension);
	}

}
