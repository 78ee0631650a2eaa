// Stand-in for Minecraft's Registry: the id of each registered value.
package net.minecraft;

public interface class_2378<T> {
    class_2960 method_10221(T value);

    T method_10223(class_2960 id);
}
