// Stand-in for Minecraft's NbtElement: a compound or a list; other values sit in them as plain Java values.
package net.minecraft;

public interface class_2520 {
    /** A deep copy. */
    class_2520 method_10707();
}
