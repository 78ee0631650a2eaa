// Stand-in for Minecraft's ServerPlayerEntity: messages to it print as "[to NAME] text".
package net.minecraft;

import java.util.Objects;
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
        this.field_13995 = server;
        this.field_13987 = new class_3244(this);
    }

    public MinecraftServer method_5682() {
        return server;
    }

    /** A chat message (not the action bar) goes through the client's chat hud, as in the game. */
    public void method_7353(class_2561 message, boolean overlay) {
        Host.tell(this, overlay ? message : Host.chatHud(this, message));
    }

    private class_3218 world;

    /** The world the player is in: the overworld until a teleport takes them elsewhere. */
    public class_3218 method_51469() {
        if (world == null) {
            world = server.method_30002();
        }
        return world;
    }

    public void method_14251(class_3218 world, double x, double y, double z, float yaw, float pitch) {
        this.world = Objects.requireNonNull(world, "world");
        method_5808(x, y, z, yaw, pitch);
    }

    public boolean method_5687(int level) {
        return permissionLevel >= level;
    }

    public class_2168 method_5671() {
        return new class_2168(server, this, permissionLevel);
    }

    /** Looks from the eyes (1.62 above the feet) along the view, in steps of 0.01, for the first block set. */
    public class_239 method_5745(double maxDistance, float tickDelta, boolean includeFluids) {
        double pitch = Math.toRadians(method_36455());
        double yaw = Math.toRadians(-method_36454());
        double dx = Math.sin(yaw) * Math.cos(pitch);
        double dy = -Math.sin(pitch);
        double dz = Math.cos(yaw) * Math.cos(pitch);
        class_2338 pos = null;
        for (double d = 0; d <= maxDistance; d += 0.01) {
            pos = new class_2338((int) Math.floor(method_23317() + dx * d), (int) Math.floor(method_23318() + 1.62 + dy * d),
                    (int) Math.floor(method_23321() + dz * d));
            if (!method_51469().method_8320(pos).method_27852(class_2246.field_10124)) {
                return new class_3965(pos, false);
            }
        }
        return new class_3965(pos, true);
    }

    public final MinecraftServer field_13995;

    private int screenHandlerSyncId;

    {
        field_7498.syncTo((slot, stack) -> syncSlot(0, slot, stack));
    }

    @Override
    public class_3218 method_37908() {
        return method_51469();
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

    /** The stand-in plays no sound. */
    public void method_17356(class_3414 sound, class_3419 category, float volume, float pitch) {
    }

    private final class_2985 advancementTracker = new class_2985(this);

    public class_2985 method_14236() {
        return advancementTracker;
    }

    public class_3442 method_14248() {
        return new class_3442(this);
    }
}
