// Stand-in for Minecraft's ChunkPos: a chunk's x and z.
package net.minecraft;

public class class_1923 {
    public final int field_9181;
    public final int field_9180;

    public class_1923(int x, int z) {
        this.field_9181 = x;
        this.field_9180 = z;
    }

    public class_1923(class_2338 pos) {
        this(pos.x() >> 4, pos.z() >> 4);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_1923 other && other.field_9181 == field_9181 && other.field_9180 == field_9180;
    }

    @Override
    public int hashCode() {
        // The game mixes x and z differently; only equality must agree.
        return 31 * field_9181 + field_9180;
    }

    @Override
    public String toString() {
        return "[" + field_9181 + ", " + field_9180 + "]";
    }
}
