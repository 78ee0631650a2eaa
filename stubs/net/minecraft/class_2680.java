// Stand-in for Minecraft's BlockState: a block in a state.
package net.minecraft;

public class class_2680 {
    private final class_2248 block;

    public class_2680(class_2248 block) {
        this.block = block;
    }

    public class_2248 method_26204() {
        return block;
    }

    /** A player using the block with an empty hand. */
    public class_1269 method_55780(class_1937 world, class_1657 player, class_3965 hit) {
        return block.method_55766(this, world, hit.method_17777(), player, hit);
    }
}
