// Stand-in for Minecraft's blaze3d RenderSystem: the stand-in renderer draws nothing, so these set nothing.
package com.mojang.blaze3d.systems;

import net.minecraft.class_2960;

/**
 * Every method here has an empty body, unlike Minecraft's RenderSystem, whose calls change OpenGL
 * blend, depth, cull, shader and texture state.
 */
public final class RenderSystem {
    public static void enableBlend() {
    }

    public static void disableBlend() {
    }

    public static void defaultBlendFunc() {
    }

    public static void setShaderColor(float red, float green, float blue, float alpha) {
    }

    public static void setShaderTexture(int unit, class_2960 texture) {
    }

    public static void setShader(java.util.function.Supplier<?> shader) {
    }

    public static void enableDepthTest() {
    }

    public static void depthMask(boolean mask) {
    }

    public static void disableCull() {
    }

    public static void enableCull() {
    }

    public static void enablePolygonOffset() {
    }

    public static void disablePolygonOffset() {
    }

    public static void polygonOffset(float factor, float units) {
    }

    public static void texParameter(int target, int parameter, int value) {
    }

    public static void disableDepthTest() {
    }
}
