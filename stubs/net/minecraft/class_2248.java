// Stand-in for Minecraft's Block: its states (one for each mix of its properties' values), its default
// state, and the hooks for placing and breaking it.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import com.mojang.serialization.MapCodec;

public class class_2248 extends class_4970 implements class_1935 {
    /** Every block state made so far; a state's index is its raw id. */
    private static final List<class_2680> STATES = new ArrayList<>();
    protected final class_2689<class_2248, class_2680> field_10647;
    private class_2680 defaultState;

    public class_2248() {
        this(class_4970.class_2251.method_9637());
    }

    public class_2248(class_4970.class_2251 settings) {
        super(settings);
        class_2689.class_2690<class_2248, class_2680> builder = new class_2689.class_2690<>(this);
        method_9515(builder);
        field_10647 = builder.build(class_2680::new);
        STATES.addAll(field_10647.method_11662());
        defaultState = field_10647.method_11664();
    }

    protected static <B extends class_2248> MapCodec<B> method_54094(Function<class_4970.class_2251, B> factory) {
        return new MapCodec<>() {
        };
    }

    @Override
    protected MapCodec<? extends class_2248> method_53969() {
        return method_54094(class_2248::new);
    }

    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
    }

    public class_2689<class_2248, class_2680> method_9595() {
        return field_10647;
    }

    public final class_2680 method_9564() {
        return defaultState;
    }

    protected final void method_9590(class_2680 state) {
        defaultState = state;
    }

    public class_2680 method_9605(class_1750 ctx) {
        return method_9564();
    }

    public void method_9567(class_1937 world, class_2338 pos, class_2680 state, class_1309 placer, class_1799 itemStack) {
    }

    public class_2680 method_9576(class_1937 world, class_2338 pos, class_2680 state, class_1657 player) {
        return state;
    }

    public void method_9585(class_1936 world, class_2338 pos, class_2680 state) {
    }

    /** Drops the stack as an item entity at the middle of the cell, on the server. */
    public static void method_9577(class_1937 world, class_2338 pos, class_1799 stack) {
        if (!world.field_9236 && !stack.method_7960()) {
            world.method_8649(new class_1542(world, pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5, stack));
        }
    }

    public static int method_9507(class_2680 state) {
        return STATES.indexOf(state);
    }

    public static class_265 method_9541(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
        return class_259.method_1081(minX / 16, minY / 16, minZ / 16, maxX / 16, maxY / 16, maxZ / 16);
    }

    @Override
    public class_1792 method_8389() {
        return class_1792.field_8003.getOrDefault(this, class_1802.field_8162);
    }

    @Override
    public String toString() {
        return "Block{" + class_7923.field_41175.method_10221(this) + "}";
    }

    /** The block's registry entry, with its key in the block registry. */
    public class_6880.class_6883<class_2248> method_40142() {
        return new class_6880.class_6883<>(class_5321.method_29179(class_7924.field_41254, class_7923.field_41175.method_10221(this)), this);
    }
}
