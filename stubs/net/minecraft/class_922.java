// Stand-in for Minecraft's LivingEntityRenderer (a mixin target; the stand-in builds no entity renderers).
package net.minecraft;

public class class_922 {
}
