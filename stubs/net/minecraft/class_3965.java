// Stand-in for Minecraft's BlockHitResult: the block a look met (and the side it met), or a miss.
package net.minecraft;

public class class_3965 extends class_239 {
    private final class_2338 blockPos;
    private final boolean missed;
    private final class_2350 side;

    public class_3965(class_2338 blockPos, boolean missed) {
        this(blockPos, missed, class_2350.field_11036);
    }

    /** A hit on the given side of the block. */
    public class_3965(class_2338 blockPos, class_2350 side) {
        this(blockPos, false, side);
    }

    private class_3965(class_2338 blockPos, boolean missed, class_2350 side) {
        this.blockPos = blockPos;
        this.missed = missed;
        this.side = side;
    }

    @Override
    public class_240 method_17783() {
        return missed ? class_240.field_1333 : class_240.field_1332;
    }

    public class_2338 method_17777() {
        return blockPos;
    }

    public class_3965(class_2350 side, class_2338 blockPos, boolean missed) {
        this(blockPos, missed, side);
    }

    public class_2350 method_17780() {
        return side;
    }
}
