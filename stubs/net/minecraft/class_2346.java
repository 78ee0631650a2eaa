// Stand-in for Minecraft's FallingBlock: its scheduled tick is where a block would start to fall; the
// stand-in host runs no block physics, so the tick does nothing here.
package net.minecraft;

public class class_2346 extends class_2248 {
    protected void method_9588(class_2680 state, class_3218 world, class_2338 pos, class_5819 random) {
    }
}
