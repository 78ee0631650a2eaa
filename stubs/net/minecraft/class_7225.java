// Stand-in for Minecraft's RegistryWrapper: the stand-in's registries, looked up by text parsing.
package net.minecraft;

public interface class_7225 {
    interface class_7874 {
    }
}
