// Stand-in for Minecraft's ParticleTypes: the vanilla particles that are called.
package net.minecraft;

public final class class_2398 {
    public static final class_2400 field_11204 = new class_2400();
}
