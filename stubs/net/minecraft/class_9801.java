// Stand-in for Minecraft's BuiltBuffer: the vertices a buffer was given, each x, y, z, red, green, blue, alpha, u, v.
package net.minecraft;

import java.util.List;

public record class_9801(class_293.class_5596 drawMode, List<float[]> vertices) {
}
