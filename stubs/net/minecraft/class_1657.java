// Stand-in for Minecraft's PlayerEntity: what the server and client player share.
package net.minecraft;

import java.util.UUID;

import com.mojang.authlib.GameProfile;

public abstract class class_1657 extends class_1309 {
    protected class_1657(String name, UUID uuid) {
        super(name, uuid);
    }

    public boolean method_7337() {
        return false;
    }

    public boolean method_7325() {
        return false;
    }

    private final class_1661 inventory = new class_1661(this);
    private final java.util.Map<class_2960, Integer> customStats = new java.util.HashMap<>();

    public class_1661 method_31548() {
        return inventory;
    }

    /** The main hand holds the selected hotbar slot; the offhand is slot 40. */
    public class_1799 method_5998(class_1268 hand) {
        return hand == class_1268.field_5808 ? inventory.method_7391() : inventory.method_5438(40);
    }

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
}
