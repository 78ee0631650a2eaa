// Stand-in for Minecraft's RegistryWrapper; the stand-in's saving needs no registry lookups.
package net.minecraft;

public interface class_7225 {
    interface class_7874 {
    }
}
