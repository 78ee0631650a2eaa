// Stand-in for Minecraft's ResourceManager: finds a resource by id.
package net.minecraft;

import java.util.Optional;

public interface class_3300 {
    Optional<class_3298> method_14486(class_2960 id);
}
