// Stand-in for Minecraft's ServerPlayerEntity: messages to it print as "[to NAME] text".
package net.minecraft;

import java.util.UUID;

import host.Host;
import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    public final class_3244 field_13987;
    private final MinecraftServer server;
    public int permissionLevel;

    public class_3222(MinecraftServer server, String name, UUID uuid) {
        super(name, uuid);
        this.server = server;
        this.field_13987 = new class_3244(this);
    }

    public MinecraftServer method_5682() {
        return server;
    }

    public void method_7353(class_2561 message, boolean overlay) {
        Host.tell(this, message);
    }

    public void method_43496(class_2561 message) {
        method_7353(message, false);
    }

    private int screenHandlerSyncId;

    {
        field_7498.syncTo((slot, stack) -> syncSlot(0, slot, stack));
    }

    @Override
    public class_3218 method_37908() {
        return server.method_30002();
    }

    /** Makes the menu, opens the screen for it on this player's client and syncs its slots there. */
    public java.util.OptionalInt method_17355(class_3908 factory) {
        if (factory == null) {
            return java.util.OptionalInt.empty();
        }
        if (field_7512 != field_7498) {
            method_14247();
        }
        screenHandlerSyncId = screenHandlerSyncId % 100 + 1;
        class_1703 handler = factory.method_17357(screenHandlerSyncId, method_31548(), this);
        if (handler == null) {
            return java.util.OptionalInt.empty();
        }
        class_310 client = Host.clientOf(method_5477().getString());
        client.execute(() -> class_3929.method_17541(handler.method_17358(), client, handler.field_7763, factory.method_5476()));
        field_7512 = handler;
        handler.syncTo((slot, stack) -> syncSlot(handler.field_7763, slot, stack));
        return java.util.OptionalInt.of(handler.field_7763);
    }

    /** The open menu closes, and the player's own menu is the open one again. */
    public void method_14247() {
        field_7512.method_7595(this);
        field_7512 = field_7498;
    }

    /** A tick of this player: the slots of their menus that changed go to their client. */
    public void method_5773() {
        field_7498.method_7623();
        if (field_7512 != field_7498) {
            field_7512.method_7623();
        }
    }

    /** A slot update as the client receives it: for its own menu, or the open one if the sync id is that one's. */
    private void syncSlot(int syncId, int slot, class_1799 stack) {
        class_310 client = Host.clientOf(method_5477().getString());
        if (client != null && client.field_1724 != null) {
            class_746 player = client.field_1724;
            class_1703 handler = player.field_7512.field_7763 == syncId ? player.field_7512 : syncId == 0 ? player.field_7498 : null;
            if (handler != null && slot < handler.slots.size()) {
                handler.slots.get(slot).method_7673(stack);
            }
        }
    }
}
