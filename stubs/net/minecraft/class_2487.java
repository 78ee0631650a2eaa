// Stand-in for Minecraft's NbtCompound: named values, written and read as Minecraft's binary NBT.
package net.minecraft;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class class_2487 implements class_2520 {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void method_10567(String key, byte value) {
        values.put(key, value);
    }

    public void method_10556(String key, boolean value) {
        values.put(key, (byte) (value ? 1 : 0));
    }

    public void method_10569(String key, int value) {
        values.put(key, value);
    }

    public void method_10544(String key, long value) {
        values.put(key, value);
    }

    public void method_10549(String key, double value) {
        values.put(key, value);
    }

    public void method_10582(String key, String value) {
        values.put(key, value);
    }

    public class_2520 method_10566(String key, class_2520 value) {
        values.put(key, value);
        return value;
    }

    /** A UUID is kept as an int array of four. */
    public void method_25927(String key, UUID value) {
        long most = value.getMostSignificantBits();
        long least = value.getLeastSignificantBits();
        values.put(key, new int[] {(int) (most >> 32), (int) most, (int) (least >> 32), (int) least});
    }

    /** Numbers of any type read as the asked type; a missing key or another type reads 0. */
    private Number number(String key) {
        return values.get(key) instanceof Number n ? n : 0;
    }

    public byte method_10571(String key) {
        return number(key).byteValue();
    }

    public boolean method_10577(String key) {
        return method_10571(key) != 0;
    }

    public int method_10550(String key) {
        return number(key).intValue();
    }

    public long method_10537(String key) {
        return number(key).longValue();
    }

    public double method_10574(String key) {
        return number(key).doubleValue();
    }

    public String method_10558(String key) {
        return values.get(key) instanceof String s ? s : "";
    }

    /** The list under key if its elements are of that type, else an empty list. */
    public class_2499 method_10554(String key, int type) {
        if (values.get(key) instanceof class_2499 list && (list.isEmpty() || list.method_10601() == type)) {
            return list;
        }
        return new class_2499();
    }

    public boolean method_10545(String key) {
        return values.containsKey(key);
    }

    public void method_10551(String key) {
        values.remove(key);
    }

    @Override
    public byte method_10711() {
        return 10;
    }

    @Override
    public void method_10713(DataOutput out) throws IOException {
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            out.writeByte(class_2520.typeOf(entry.getValue()));
            out.writeUTF(entry.getKey());
            class_2520.write(entry.getValue(), out);
        }
        out.writeByte(0);
    }

    static class_2487 read(DataInput in) throws IOException {
        class_2487 compound = new class_2487();
        for (byte type = in.readByte(); type != 0; type = in.readByte()) {
            String key = in.readUTF();
            compound.values.put(key, class_2520.read(type, in));
        }
        return compound;
    }

    public UUID method_25926(String key) {
        if (values.get(key) instanceof int[] ints && ints.length == 4) {
            return new UUID((long) ints[0] << 32 | ints[1] & 0xFFFFFFFFL, (long) ints[2] << 32 | ints[3] & 0xFFFFFFFFL);
        }
        throw new IllegalArgumentException("Expected UUID-Tag to be of type 11, but found nothing");
    }

    public class_2487 method_10562(String key) {
        return values.get(key) instanceof class_2487 compound ? compound : new class_2487();
    }

    public java.util.Set<String> method_10541() {
        return values.keySet();
    }

    /** Any value, for data the stand-in only keeps in memory (an item stack's components); it is not written as NBT. */
    public Object get(String key) {
        return values.get(key);
    }

    public void put(String key, Object value) {
        values.put(key, value);
    }

    public class_2487 method_10553() {
        class_2487 copy = new class_2487();
        values.forEach((key, value) -> copy.values.put(key, value instanceof class_2520 element ? element.method_10707()
                : value instanceof int[] ints ? ints.clone() : value));
        return copy;
    }

    @Override
    public class_2487 method_10707() {
        return method_10553();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2487 other && values.equals(other.values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
