// Stand-in for Minecraft's BlockItem: an item that places a block.
package net.minecraft;

public class class_1747 extends class_1792 {
}
