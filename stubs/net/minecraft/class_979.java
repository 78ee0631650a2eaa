// Stand-in for Minecraft's ElytraFeatureRenderer (a mixin target; the stand-in draws no elytra).
package net.minecraft;

public class class_979 {
}
