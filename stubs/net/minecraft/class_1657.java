// Stand-in for Minecraft's PlayerEntity: what the server and client player share.
package net.minecraft;

import java.util.UUID;

import com.mojang.authlib.GameProfile;

public abstract class class_1657 extends class_1309 {
    protected class_1657(String name, UUID uuid) {
        super(name, uuid);
    }

    /**
     * This and the spectator check below always answer false here, while Minecraft follows the
     * player's game mode.
     */
    public boolean method_7337() {
        return false;
    }

    public boolean method_7325() {
        return false;
    }

    private final java.util.Map<class_2960, Integer> customStats = new java.util.HashMap<>();

    public boolean method_7270(class_1799 stack) {
        return inventory.method_7394(stack);
    }

    public void method_7281(class_2960 stat) {
        customStats.merge(stat, 1, Integer::sum);
    }

    /** A custom statistic's count, as the player's stat handler keeps it. */
    public int customStat(class_2960 stat) {
        return customStats.getOrDefault(stat, 0);
    }

    public GameProfile method_7334() {
        return new GameProfile(method_5667(), method_5477().getString());
    }

    /** A player's height, standing. */
    public float method_17682() {
        return 1.8f;
    }

    private final class_1661 inventory = new class_1661(this);
    public final class_1723 field_7498 = new class_1723(inventory);
    public class_1703 field_7512 = field_7498;

    public class_1661 method_31548() {
        return inventory;
    }

    /** A player's hands and armor are slots of their inventory. */
    @Override
    public class_1799 method_6118(class_1304 slot) {
        return switch (slot) {
            case field_6173 -> inventory.method_7391();
            case field_6171 -> inventory.field_7544.get(0);
            case field_48824 -> class_1799.field_8037;
            default -> inventory.field_7548.get(slot.method_5927());
        };
    }

    @Override
    public void method_5673(class_1304 slot, class_1799 stack) {
        switch (slot) {
            case field_6173 -> inventory.field_7547.set(inventory.field_7545, stack);
            case field_6171 -> inventory.field_7544.set(0, stack);
            case field_48824 -> {
            }
            default -> inventory.field_7548.set(slot.method_5927(), stack);
        }
    }

    public void method_7353(class_2561 message, boolean overlay) {
        // Prints the same line whatever overlay is, where Minecraft shows an overlay message above
        // the hotbar, not in chat.
        host.Host.print("[to " + method_5477().getString() + "] " + message.getString());
    }

    /** Drops the stack at the player's feet, as an item lying in their world. */
    public class_1542 method_7328(class_1799 stack, boolean retainOwnership) {
        // No throw or pickup delay is set, and an empty stack still drops, unlike Minecraft, which
        // returns null for an empty stack.
        class_1542 item = new class_1542(method_37908(), method_23317(), method_23318(), method_23321(), stack);
        method_37908().method_8649(item);
        return item;
    }

    public void method_43496(class_2561 message) {
        method_7353(message, false);
    }

    public class_3419 method_5634() {
        return class_3419.field_15248;
    }
}
