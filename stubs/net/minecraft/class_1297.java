// Stand-in for Minecraft's Entity: a name, a UUID and the world it stands in.
package net.minecraft;

import java.util.UUID;

public abstract class class_1297 {
    private final String name;
    private final UUID uuid;
    private int air = 300;
    private boolean submerged;

    protected class_1297(String name, UUID uuid) {
        this.name = name;
        this.uuid = uuid;
    }

    public class_2561 method_5477() {
        return class_2561.method_43470(name);
    }

    public UUID method_5667() {
        return uuid;
    }

    public int method_5669() {
        return air;
    }

    public int method_5748() {
        return 300;
    }

    public boolean method_5869() {
        // Always false here, as nothing sets it; Minecraft updates it each tick from the water at
        // the entity's eyes.
        return submerged;
    }

    private double x;
    private double y;
    private double z;
    private float yaw;
    private float pitch;

    public double method_23317() {
        return x;
    }

    public double method_23318() {
        return y;
    }

    public double method_23321() {
        return z;
    }

    public class_243 method_19538() {
        return new class_243(x, y, z);
    }

    public float method_36454() {
        return yaw;
    }

    public float method_36455() {
        return pitch;
    }

    /** Moves the entity and turns it: yaw 0 faces +Z (south), -90 faces +X (east); pitch 90 looks down. */
    public void method_5808(double x, double y, double z, float yaw, float pitch) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.yaw = yaw;
        this.pitch = pitch;
    }

    public String method_5845() {
        return uuid.toString();
    }

    /** The stand-in plays no sound. */
    public void method_5783(class_3414 sound, float volume, float pitch) {
    }

    public class_1923 method_31476() {
        return new class_1923((int) Math.floor(x) >> 4, (int) Math.floor(z) >> 4);
    }

    private static int nextId;
    private final int id = ++nextId;
    private class_1937 world;
    public int field_6012;

    protected class_1297(class_1299<?> type, class_1937 world) {
        this(String.valueOf(class_7923.field_41177.method_10221(type)), UUID.randomUUID());
        this.world = world;
        method_5693(new class_2945.class_9222(this));
    }

    protected void method_5693(class_2945.class_9222 builder) {
    }

    protected void method_5749(class_2487 nbt) {
    }

    protected void method_5652(class_2487 nbt) {
    }

    /**
     * Does nothing here, unlike Minecraft, where an entity's tick runs its base tick.
     */
    public void method_5773() {
    }

    public class_1937 method_37908() {
        return world;
    }

    public int method_5628() {
        return id;
    }

    public void method_5814(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void method_36456(float yaw) {
        // Any value is kept here, NaN included, unlike Minecraft, which discards a rotation that
        // is not finite.
        this.yaw = yaw;
    }

    public void method_36457(float pitch) {
        this.pitch = pitch;
    }

    public class_2350 method_5735() {
        return class_2350.method_10150(yaw);
    }

    private boolean invulnerable;
    private boolean noGravity;
    private class_243 velocity = new class_243(0, 0, 0);
    public boolean field_6037;
    private float headYaw;
    private class_5529 removalReason;

    public void method_5684(boolean invulnerable) {
        this.invulnerable = invulnerable;
    }

    public void method_5875(boolean noGravity) {
        this.noGravity = noGravity;
    }

    public void method_18800(double x, double y, double z) {
        velocity = new class_243(x, y, z);
    }

    public void method_5636(float bodyYaw) {
    }

    public void method_5847(float headYaw) {
        this.headYaw = headYaw;
    }

    public boolean method_31481() {
        return removalReason != null;
    }

    /** Removed from its world. */
    public void method_5650(class_5529 reason) {
        // Overwrites any earlier reason here, unlike Minecraft, which keeps the first reason an
        // entity was removed for.
        removalReason = reason;
        if (method_37908() != null) {
            method_37908().entities.remove(this);
        }
    }

    public void method_31472() {
        method_5650(class_5529.field_26999);
    }

    public enum class_5529 {
        field_26998, field_26999
    }

    /** The block the entity stands in. */
    public class_2338 method_24515() {
        return new class_2338((int) Math.floor(method_23317()), (int) Math.floor(method_23318()), (int) Math.floor(method_23321()));
    }

    /** The name as shown: the stand-in has no teams to decorate it. */
    public class_2561 method_5476() {
        return method_5477();
    }
}
