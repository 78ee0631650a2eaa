// Stand-in for Minecraft's NbtElement: a compound or a list of NBT.
package net.minecraft;

public interface class_2520 {
}
