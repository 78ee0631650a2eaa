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
}
