// Stand-in for Minecraft's VertexFormats: the vertex layouts that are named.
package net.minecraft;

public final class class_290 {
    public static final class_293 field_1575 = new class_293();
}
