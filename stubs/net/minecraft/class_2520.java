// Stand-in for Minecraft's NbtElement: a tag that writes itself as Minecraft's binary NBT; the values
// inside a compound or list are plain Java values (Byte, Integer, Long, Double, String, int[]) or tags.
package net.minecraft;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public interface class_2520 {
    byte method_10711();

    void method_10713(DataOutput out) throws IOException;

    /** A deep copy. */
    class_2520 method_10707();

    static byte typeOf(Object value) {
        if (value instanceof Byte) return 1;
        if (value instanceof Integer) return 3;
        if (value instanceof Long) return 4;
        if (value instanceof Double) return 6;
        if (value instanceof String) return 8;
        if (value instanceof int[]) return 11;
        return ((class_2520) value).method_10711();
    }

    static void write(Object value, DataOutput out) throws IOException {
        switch (typeOf(value)) {
            case 1 -> out.writeByte((Byte) value);
            case 3 -> out.writeInt((Integer) value);
            case 4 -> out.writeLong((Long) value);
            case 6 -> out.writeDouble((Double) value);
            case 8 -> out.writeUTF((String) value);
            case 11 -> {
                int[] ints = (int[]) value;
                out.writeInt(ints.length);
                for (int i : ints) out.writeInt(i);
            }
            default -> ((class_2520) value).method_10713(out);
        }
    }

    static Object read(byte type, DataInput in) throws IOException {
        switch (type) {
            case 1: return in.readByte();
            case 3: return in.readInt();
            case 4: return in.readLong();
            case 5: return class_2494.method_23244(in.readFloat());
            case 6: return in.readDouble();
            case 8: return in.readUTF();
            case 9: return class_2499.read(in);
            case 10: return class_2487.read(in);
            case 11: {
                int[] ints = new int[in.readInt()];
                for (int i = 0; i < ints.length; i++) ints[i] = in.readInt();
                return ints;
            }
            // Short (2), byte array (7) and long array (12) tags throw here, though Minecraft
            // reads them.
            default: throw new IOException("Unknown NBT type " + type);
        }
    }
}
