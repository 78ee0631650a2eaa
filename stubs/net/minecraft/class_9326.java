// Stand-in for Minecraft's ComponentChanges: the components set on a stack; the stand-in's stacks carry none.
package net.minecraft;

public final class class_9326 {
}
