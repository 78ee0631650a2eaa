// Stand-in for Minecraft's Window: its scaled size is the host's screen size.
package net.minecraft;

public class class_1041 {
    public int method_4502() {
        return class_310.HEIGHT;
    }
}
