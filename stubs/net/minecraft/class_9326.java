// Stand-in for Minecraft's ComponentChanges: the components set on a stack, to set on another.
package net.minecraft;

import java.util.Map;

public record class_9326(Map<class_9331<?>, Object> changes) {
}
