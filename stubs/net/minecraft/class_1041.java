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

    /** The window's GLFW handle: the stand-in opens no window, so no GLFW window answers to it. */
    public long method_4490() {
        return 1L;
    }

    public double method_4495() {
        return 1.0;
    }
}
