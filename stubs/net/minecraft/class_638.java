// Stand-in for Minecraft's ClientWorld: the stand-in client loads no world, so nothing creates one.
package net.minecraft;

public abstract class class_638 extends class_1937 {
    protected class_638() {
        super(null);
    }
}
