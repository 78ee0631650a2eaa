// Stand-in for Minecraft's NbtElement: a value of saved data, with its type id.
package net.minecraft;

public interface class_2520 {
    byte method_10711();
}
