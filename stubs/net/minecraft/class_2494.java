// Stand-in for Minecraft's NbtFloat.
package net.minecraft;

public final class class_2494 implements class_2520 {
    private final float value;

    private class_2494(float value) {
        this.value = value;
    }

    public static class_2494 method_23244(float value) {
        return new class_2494(value);
    }

    public float method_10700() {
        return value;
    }

    @Override
    public byte method_10711() {
        return 5;
    }
}
