// Stand-in for Minecraft's Direction: the six directions, their offsets and horizontal turns.
package net.minecraft;

public enum class_2350 {
    field_11033("down", -1, 0, -1, 0),
    field_11036("up", -1, 0, 1, 0),
    field_11043("north", 2, 0, 0, -1),
    field_11035("south", 0, 0, 0, 1),
    field_11039("west", 1, -1, 0, 0),
    field_11034("east", 3, 1, 0, 0);

    private final String name;
    private final int horizontal;
    private final int offsetX;
    private final int offsetY;
    private final int offsetZ;

    class_2350(String name, int horizontal, int offsetX, int offsetY, int offsetZ) {
        this.name = name;
        this.horizontal = horizontal;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.offsetZ = offsetZ;
    }

    public String method_10151() {
        return name;
    }

    public int method_10161() {
        return horizontal;
    }

    public int method_10148() {
        return offsetX;
    }

    public int method_10164() {
        return offsetY;
    }

    public int method_10165() {
        return offsetZ;
    }

    public float method_10144() {
        return (horizontal & 3) * 90;
    }

    public class_2350 method_10153() {
        return switch (this) {
            case field_11033 -> field_11036;
            case field_11036 -> field_11033;
            case field_11043 -> field_11035;
            case field_11035 -> field_11043;
            case field_11039 -> field_11034;
            case field_11034 -> field_11039;
        };
    }

    public class_2350 method_10160() {
        return switch (this) {
            case field_11043 -> field_11039;
            case field_11039 -> field_11035;
            case field_11035 -> field_11034;
            case field_11034 -> field_11043;
            default -> throw new IllegalStateException("Unable to get CCW facing of " + name);
        };
    }

    /**
     * A negative value wraps with & 3 here, so -1 gives east, while Minecraft takes the absolute
     * remainder and gives west for -1.
     */
    public static class_2350 method_10139(int horizontal) {
        for (class_2350 direction : values()) {
            if (direction.horizontal == (horizontal & 3)) {
                return direction;
            }
        }
        throw new IllegalStateException();
    }

    public static class_2350 method_10150(double rotation) {
        return method_10139((int) Math.floor(rotation / 90.0 + 0.5));
    }

    public static class_2350 method_10168(String name) {
        for (class_2350 direction : values()) {
            if (direction.name.equals(name)) {
                return direction;
            }
        }
        return null;
    }
}
