// Stand-in for Minecraft's StringVisitable: anything that reads as a plain string.
package net.minecraft;

public interface class_5348 {
    String getString();
}
