// Stand-in for Minecraft's ClientPlayerInteractionManager (the target of a mixin; the stand-in client breaks and places nothing).
package net.minecraft;

public class class_636 {
}
