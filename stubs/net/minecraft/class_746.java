// Stand-in for Minecraft's ClientPlayerEntity: the player as its own client sees it.
package net.minecraft;

import java.util.UUID;

public class class_746 extends class_742 {
    public final class_634 field_3944;

    private final class_638 world;

    public class_746(String name, UUID uuid, class_634 networkHandler, class_638 world) {
        super(name, uuid);
        this.field_3944 = networkHandler;
        this.world = world;
    }

    /** The world of this player's client. */
    @Override
    public class_638 method_37908() {
        return world;
    }
}
