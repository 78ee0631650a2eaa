// Stand-in for Minecraft's ItemConvertible: anything that stands for an item (an item, a block).
package net.minecraft;

public interface class_1935 {
    class_1792 method_8389();
}
