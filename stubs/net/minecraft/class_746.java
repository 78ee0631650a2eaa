// Stand-in for Minecraft's ClientPlayerEntity: the player as its own client sees it.
package net.minecraft;

import java.util.UUID;

public class class_746 extends class_742 {
    public final class_634 field_3944;

    public class_746(String name, UUID uuid, class_634 networkHandler) {
        super(name, uuid);
        this.field_3944 = networkHandler;
    }

    private final class_638 world = new class_638();

    @Override
    public class_1937 method_37908() {
        return world;
    }
}
