/*
 * Defines a GeckoLib-animated entity that keeps no tracked data and saves only its yaw and pitch,
 * as a two-float "Rotation" NBT list written in yaw, pitch order and read back in that same order.
 * Its single animation controller keeps the "loop" animation playing, and GeckoLib reads this
 * instance's animation state through the cache it returns.
 */
package harsh.pbgcosmetics.entity;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_2494;
import net.minecraft.class_2499;
import net.minecraft.class_2945;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public class TotemOfChaosEntity extends class_1297 implements GeoEntity {

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Built once and shared by every instance, since it only names the animation to play.
     */
    private static final RawAnimation LOOP_ANIMATION = RawAnimation.begin().thenLoop("loop");

    public TotemOfChaosEntity(class_1299<?> entityType, class_1937 world) {
        super(entityType, world);
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {}

    @Override
    protected void method_5749(class_2487 nbt) {
        if (nbt.method_10545("Rotation")) {
            // 5 is the NBT type id for float entries
            class_2499 rotation = nbt.method_10554("Rotation", 5);
            // A missing key or a list shorter than two floats leaves the current rotation
            // unchanged; a list of another element type comes back empty and is skipped the same
            // way.
            if (rotation.size() >= 2) {
                this.method_36456(rotation.method_10604(0));
                this.method_36457(rotation.method_10604(1));
            }
        }
    }

    @Override
    protected void method_5652(class_2487 nbt) {
        class_2499 rotation = new class_2499();
        // Index 0 is yaw and index 1 is pitch, the order the read above relies on.
        rotation.add(class_2494.method_23244(this.method_36454()));
        rotation.add(class_2494.method_23244(this.method_36455()));
        nbt.method_10566("Rotation", rotation);
    }

    @Override
    public void method_5773() {
        super.method_5773();
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The predicate runs on every animation update and requests the same looping animation
        // each time, so the loop keeps running for as long as the entity exists.
        controllers.add(new AnimationController<>(this, state -> {
            state.setAnimation(LOOP_ANIMATION);
            return state.setAndContinue(LOOP_ANIMATION);
        }));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
