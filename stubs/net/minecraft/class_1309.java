// Stand-in for Minecraft's LivingEntity.
package net.minecraft;

import java.util.UUID;

public abstract class class_1309 extends class_1297 {
    protected class_1309(String name, UUID uuid) {
        super(name, uuid);
    }

    private final java.util.Map<class_1304, class_1799> equipment = new java.util.EnumMap<>(class_1304.class);

    protected class_1309(class_1299<?> type, class_1937 world) {
        super(type, world);
    }

    public class_1799 method_6118(class_1304 slot) {
        return equipment.getOrDefault(slot, class_1799.field_8037);
    }

    /**
     * Only stores the stack, without the game's equip sound and change handling.
     */
    public void method_5673(class_1304 slot, class_1799 stack) {
        equipment.put(slot, stack);
    }

    public class_1799 method_5998(class_1268 hand) {
        return method_6118(hand == class_1268.field_5808 ? class_1304.field_6173 : class_1304.field_6171);
    }

    public void method_6122(class_1268 hand, class_1799 stack) {
        method_5673(hand == class_1268.field_5808 ? class_1304.field_6173 : class_1304.field_6171, stack);
    }

    public class_1799 method_6079() {
        return method_6118(class_1304.field_6171);
    }

    private float bodyYaw;

    @Override
    public void method_5636(float bodyYaw) {
        this.bodyYaw = bodyYaw;
    }

    /** Moves the entity there at once; the stand-in has no blocks in the way, so it always lands. */
    public boolean method_6082(double x, double y, double z, boolean particleEffects) {
        // The game instead searches downward for ground and fails when there is no room.
        method_5808(x, y, z, method_36454(), method_36455());
        return true;
    }
}
