/*
 * Defines a static, unanimated entity that stores itself exactly like the totem entity: no tracked
 * data, and yaw and pitch saved to and restored from a two-float "Rotation" NBT list. It
 * implements GeoEntity with no controllers, so GeckoLib can render its model without driving any
 * animation.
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
import software.bernie.geckolib.util.GeckoLibUtil;

public class TrophyEntity extends class_1297 implements GeoEntity {

    /**
     * One cache per entity; GeckoLib reads it through getAnimatableInstanceCache even though no
     * controllers are added.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public TrophyEntity(class_1299<?> entityType, class_1937 world) {
        super(entityType, world);
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {}

    @Override
    protected void method_5749(class_2487 nbt) {
        if (nbt.method_10545("Rotation")) {
            // 5 is the NBT type id for float entries
            class_2499 rotation = nbt.method_10554("Rotation", 5);
            // A short or missing list keeps the entity's existing yaw and pitch.
            if (rotation.size() >= 2) {
                this.method_36456(rotation.method_10604(0));
                this.method_36457(rotation.method_10604(1));
            }
        }
    }

    @Override
    protected void method_5652(class_2487 nbt) {
        class_2499 rotation = new class_2499();
        // Yaw first, then pitch; the read above takes them back in that order.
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
        // no animations for trophy
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
