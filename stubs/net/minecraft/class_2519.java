// Stand-in for Minecraft's NbtString: a string tag, as lists hold them.
package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;

/**
 * toString gives record text, not Minecraft's quoted SNBT.
 */
public record class_2519(String value) implements class_2520 {
    public static class_2519 method_23256(String value) {
        return new class_2519(value);
    }

    public String method_10714() {
        return value;
    }

    @Override
    public byte method_10711() {
        return 8;
    }

    @Override
    public void method_10713(DataOutput out) throws IOException {
        out.writeUTF(value);
    }

    @Override
    public class_2519 method_10707() {
        return this;
    }
}
