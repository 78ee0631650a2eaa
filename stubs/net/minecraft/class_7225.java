// Stand-in for Minecraft's RegistryWrapper: the stand-in's registries, looked up by text parsing.
package net.minecraft;

import com.mojang.serialization.DynamicOps;

public interface class_7225 {
    interface class_7874 {
        /** Codec ops that look registry entries up: the stand-in's are found by their ids as text, so these
         * are the given ops themselves. */
        default <V> DynamicOps<V> method_57093(DynamicOps<V> delegate) {
            return delegate;
        }
    }
}
