// Stand-in for Minecraft's ClientWorld: the world as a client sees it; the host gives each client one as its
// player joins, and it holds nothing.
package net.minecraft;

public class class_638 extends class_1937 {
    public class_638() {
        super(null);
    }
}
