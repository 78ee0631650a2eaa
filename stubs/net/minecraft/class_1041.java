// Stand-in for Minecraft's Window: the stand-in client's window, at a GUI scale of 1.
package net.minecraft;

public class class_1041 {
    public int method_4486() {
        return class_310.WIDTH;
    }

    public int method_4502() {
        return class_310.HEIGHT;
    }

    public int method_4480() {
        return class_310.WIDTH;
    }

    public int method_4507() {
        return class_310.HEIGHT;
    }
}
