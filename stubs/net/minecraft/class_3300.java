// Stand-in for Minecraft's ResourceManager (the stand-in client loads no resources).
package net.minecraft;

public interface class_3300 {
}
