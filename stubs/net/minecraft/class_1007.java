// Stand-in for Minecraft's PlayerEntityRenderer (a mixin target; the stand-in builds no entity renderers).
package net.minecraft;

public class class_1007 {
}
