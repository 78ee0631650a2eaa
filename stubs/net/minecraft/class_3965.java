// Stand-in for Minecraft's BlockHitResult: the block a look or click hit, and its side.
package net.minecraft;

public class class_3965 {
    private final class_2350 side;
    private final class_2338 pos;

    public class_3965(class_2350 side, class_2338 pos) {
        this.side = side;
        this.pos = pos;
    }

    public class_2338 method_17777() {
        return pos;
    }

    public class_2350 method_17780() {
        return side;
    }
}
