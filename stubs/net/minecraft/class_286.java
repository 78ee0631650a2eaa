// Stand-in for Minecraft's BufferRenderer: draws nothing, but keeps what it was given to draw, for the host's "world".
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public final class class_286 {
    public static final List<class_9801> drawn = new ArrayList<>();

    public static void method_43433(class_9801 buffer) {
        drawn.add(buffer);
    }
}
