// Stand-in for Minecraft's Mouse: where the cursor is in the window, moved by the host console's clicks.
package net.minecraft;

public class class_312 {
    private double x = -1;
    private double y = -1;

    public void moveTo(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double method_1603() {
        return x;
    }

    public double method_1604() {
        return y;
    }
}
