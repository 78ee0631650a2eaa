// Stand-in for Minecraft's AbstractClientPlayerEntity.
package net.minecraft;

import java.util.UUID;

public abstract class class_742 extends class_1657 {
    /**
     * Takes a name and UUID, not the game's world and profile.
     */
    protected class_742(String name, UUID uuid) {
        super(name, uuid);
    }
}
