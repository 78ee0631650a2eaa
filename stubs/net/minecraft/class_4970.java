// Stand-in for Minecraft's AbstractBlock: a block's settings, the shape and render hooks blocks override, and
// what using a block does.
package net.minecraft;

import java.util.function.ToIntFunction;

import com.mojang.serialization.MapCodec;

public abstract class class_4970 {
    protected final class_2251 settings;

    protected class_4970(class_2251 settings) {
        this.settings = settings;
    }

    protected abstract MapCodec<? extends class_2248> method_53969();

    protected class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        return class_259.method_1077();
    }

    /**
     * Always the outline shape here; Minecraft gives an empty shape for a block whose settings
     * make it non-collidable.
     */
    protected class_265 method_9549(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        return method_9530(state, world, pos, context);
    }

    /**
     * Fixed at 0.2 here; Minecraft gives 1.0 when the state is not a full cube.
     */
    protected float method_9575(class_2680 state, class_1922 world, class_2338 pos) {
        return 0.2F;
    }

    /**
     * Always false here; Minecraft works it out from the outline shape and the fluid state.
     */
    protected boolean method_9579(class_2680 state, class_1922 world, class_2338 pos) {
        return false;
    }

    protected class_2464 method_9604(class_2680 state) {
        return class_2464.field_11458;
    }

    /** Using the block with an empty hand: passes, unless the block does something. */
    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
        return class_1269.field_5811;
    }

    public static class class_2251 {
        float hardness;
        float resistance;
        boolean toolRequired;
        boolean opaque = true;
        boolean replaceable;
        class_2498 soundGroup = class_2498.field_11544;
        ToIntFunction<class_2680> luminance = state -> 0;

        public static class_2251 method_9637() {
            return new class_2251();
        }

        public static class_2251 method_9630(class_4970 block) {
            class_2251 copy = new class_2251();
            copy.hardness = block.settings.hardness;
            copy.resistance = block.settings.resistance;
            copy.toolRequired = block.settings.toolRequired;
            copy.opaque = block.settings.opaque;
            copy.replaceable = block.settings.replaceable;
            copy.soundGroup = block.settings.soundGroup;
            copy.luminance = block.settings.luminance;
            return copy;
        }

        public class_2251 method_9626(class_2498 soundGroup) {
            this.soundGroup = soundGroup;
            return this;
        }

        public class_2251 method_22488() {
            this.opaque = false;
            return this;
        }

        public class_2251 method_9631(ToIntFunction<class_2680> luminance) {
            this.luminance = luminance;
            return this;
        }

        public class_2251 method_9629(float hardness, float resistance) {
            this.hardness = hardness;
            this.resistance = Math.max(0.0F, resistance);
            return this;
        }

        public class_2251 method_29292() {
            this.toolRequired = true;
            return this;
        }

        public class_2251 method_51371() {
            this.replaceable = true;
            return this;
        }
    }
}
