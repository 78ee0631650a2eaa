// Stand-in for Minecraft's Window: its scaled size is the host's screen size, at a GUI scale of 1.
package net.minecraft;

public class class_1041 {
    public int method_4502() {
        return class_310.HEIGHT;
    }

    public int method_4486() {
        return class_310.WIDTH;
    }

    public int method_4480() {
        return class_310.WIDTH;
    }

    public int method_4507() {
        return class_310.HEIGHT;
    }
}
