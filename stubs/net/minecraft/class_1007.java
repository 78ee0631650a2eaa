// Stand-in for Minecraft's PlayerEntityRenderer (the target of a mixin the host does not apply).
package net.minecraft;

public class class_1007 {
}
