// Stand-in for Minecraft's NbtList: tags of one type in order, written and read as Minecraft's binary NBT.
package net.minecraft;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;

public class class_2499 extends ArrayList<class_2520> implements class_2520 {
    public byte method_10601() {
        return isEmpty() ? 0 : get(0).method_10711();
    }

    public class_2487 method_10602(int index) {
        return get(index) instanceof class_2487 compound ? compound : new class_2487();
    }

    @Override
    public byte method_10711() {
        return 9;
    }

    @Override
    public void method_10713(DataOutput out) throws IOException {
        out.writeByte(method_10601());
        out.writeInt(size());
        for (class_2520 element : this) {
            element.method_10713(out);
        }
    }

    static class_2499 read(DataInput in) throws IOException {
        byte type = in.readByte();
        int size = in.readInt();
        class_2499 list = new class_2499();
        for (int i = 0; i < size; i++) {
            list.add((class_2520) class_2520.read(type, in));
        }
        return list;
    }

    /** The float at index, or 0 if there is none or it is no float. */
    public float method_10604(int index) {
        return index < size() && get(index) instanceof class_2494 f ? f.method_10700() : 0.0F;
    }

    @Override
    public class_2499 method_10707() {
        class_2499 copy = new class_2499();
        for (class_2520 element : this) {
            copy.add(element.method_10707());
        }
        return copy;
    }
}
