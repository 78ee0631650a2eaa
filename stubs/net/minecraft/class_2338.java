// Stand-in for Minecraft's BlockPos.
package net.minecraft;

public record class_2338(int x, int y, int z) {
    public int method_10263() {
        return x;
    }

    public int method_10264() {
        return y;
    }

    public int method_10260() {
        return z;
    }

    public class_2338 method_10093(class_2350 direction) {
        return new class_2338(x + direction.method_10148(), y + direction.method_10164(), z + direction.method_10165());
    }

    public class_2338 method_10086(int distance) {
        return new class_2338(x, y + distance, z);
    }

    public class_2338 method_10087(int distance) {
        return new class_2338(x, y - distance, z);
    }

    public class_2338 method_10084() {
        return method_10086(1);
    }

    public class_2338 method_10074() {
        return method_10087(1);
    }
}
