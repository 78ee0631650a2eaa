// Stand-in for Minecraft's BlockItem: the item of a block; placing it sets the block's placement state in
// the world and tells the block it was placed.
package net.minecraft;

public class class_1747 extends class_1792 {
    private final class_2248 block;

    public class_1747(class_2248 block, class_1792.class_1793 settings) {
        super(settings);
        this.block = block;
        field_8003.put(block, this);
    }

    public class_2248 method_7711() {
        return block;
    }

    public class_1269 method_7712(class_1750 context) {
        if (!context.method_7716()) {
            return class_1269.field_5814;
        }
        class_2680 state = block.method_9605(context);
        class_1937 world = context.method_8045();
        class_2338 pos = context.method_8037();
        if (state == null || !world.method_8652(pos, state, 11)) {
            return class_1269.field_5814;
        }
        class_2680 placed = world.method_8320(pos);
        if (placed.method_27852(block)) {
            block.method_9567(world, pos, placed, context.method_8036(), context.method_8041());
        }
        if (!context.method_8036().method_7337()) {
            context.method_8041().method_7934(1);
        }
        return class_1269.method_29236(world.field_9236);
    }
}
