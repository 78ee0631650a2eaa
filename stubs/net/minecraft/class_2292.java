// Stand-in for Minecraft's ConcretePowderBlock, a falling block.
package net.minecraft;

public class class_2292 extends class_2346 {
}
