// Stand-in for Minecraft's NbtIo: compounds written to and read from files in the NBT binary format
// (uncompressed): string, int, long, byte, int array, list and compound tags.
package net.minecraft;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

public final class class_2507 {
    public static void method_10630(class_2487 compound, Path path) throws IOException {
        try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(Files.newOutputStream(path)))) {
            out.writeByte(10);
            out.writeUTF("");
            write(out, compound);
        }
    }

    public static class_2487 method_10633(Path path) throws IOException {
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(Files.newInputStream(path)))) {
            if (in.readByte() != 10) {
                throw new IOException("Root tag must be a named compound tag");
            }
            in.readUTF();
            return (class_2487) read(in, 10);
        }
    }

    private static byte type(Object value) {
        if (value instanceof Boolean || value instanceof Byte) {
            return 1;
        }
        if (value instanceof Integer) {
            return 3;
        }
        if (value instanceof Long) {
            return 4;
        }
        if (value instanceof String) {
            return 8;
        }
        if (value instanceof class_2499) {
            return 9;
        }
        if (value instanceof class_2487) {
            return 10;
        }
        if (value instanceof List<?>) {
            return 11;
        }
        throw new IllegalArgumentException("Not an NBT value: " + value);
    }

    private static void write(DataOutputStream out, Object value) throws IOException {
        if (value instanceof Boolean flag) {
            out.writeByte(flag ? 1 : 0);
        } else if (value instanceof Byte b) {
            out.writeByte(b);
        } else if (value instanceof Integer number) {
            out.writeInt(number);
        } else if (value instanceof Long number) {
            out.writeLong(number);
        } else if (value instanceof String string) {
            out.writeUTF(string);
        } else if (value instanceof class_2499 list) {
            out.writeByte(list.method_10601());
            out.writeInt(list.size());
            for (class_2520 element : list) {
                write(out, element);
            }
        } else if (value instanceof class_2487 compound) {
            for (Map.Entry<String, Object> entry : compound.values().entrySet()) {
                out.writeByte(type(entry.getValue()));
                out.writeUTF(entry.getKey());
                write(out, entry.getValue());
            }
            out.writeByte(0);
        } else {
            List<?> ints = (List<?>) value;
            out.writeInt(ints.size());
            for (Object i : ints) {
                out.writeInt((Integer) i);
            }
        }
    }

    private static Object read(DataInputStream in, int type) throws IOException {
        switch (type) {
            case 1:
                return in.readByte();
            case 3:
                return in.readInt();
            case 4:
                return in.readLong();
            case 8:
                return in.readUTF();
            case 9: {
                byte elementType = in.readByte();
                int size = in.readInt();
                class_2499 list = new class_2499();
                for (int i = 0; i < size; i++) {
                    list.add((class_2520) read(in, elementType));
                }
                return list;
            }
            case 10: {
                class_2487 compound = new class_2487();
                for (byte entryType = in.readByte(); entryType != 0; entryType = in.readByte()) {
                    compound.values().put(in.readUTF(), read(in, entryType));
                }
                return compound;
            }
            case 11: {
                Integer[] ints = new Integer[in.readInt()];
                for (int i = 0; i < ints.length; i++) {
                    ints[i] = in.readInt();
                }
                return List.of(ints);
            }
            default:
                throw new IOException("Unknown NBT tag type " + type);
        }
    }
}
