// Stand-in for Minecraft's LivingEntity.
package net.minecraft;

import java.util.UUID;

public abstract class class_1309 extends class_1297 {
    protected class_1309(String name, UUID uuid) {
        super(name, uuid);
    }

    /** The stand-in's players hold nothing. */
    public class_1799 method_5998(class_1268 hand) {
        return class_1799.field_8037;
    }

    private float bodyYaw;

    @Override
    public void method_5636(float bodyYaw) {
        this.bodyYaw = bodyYaw;
    }

    /** Moves the entity there at once; the stand-in has no blocks in the way, so it always lands. */
    public boolean method_6082(double x, double y, double z, boolean particleEffects) {
        method_5808(x, y, z, method_36454(), method_36455());
        return true;
    }
}
