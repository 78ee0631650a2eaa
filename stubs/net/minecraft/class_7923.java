// Stand-in for Minecraft's Registries: the built-in registries.
package net.minecraft;

public final class class_7923 {
    public static final class_2348<class_2248> field_41175 = new class_2348<>();
}
