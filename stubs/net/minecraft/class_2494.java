// Stand-in for Minecraft's NbtFloat: a float tag, written as Minecraft's binary NBT.
package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;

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

    @Override
    public void method_10713(DataOutput out) throws IOException {
        out.writeFloat(value);
    }

    /** A float tag does not change, so it is its own copy. */
    @Override
    public class_2494 method_10707() {
        return this;
    }
}
