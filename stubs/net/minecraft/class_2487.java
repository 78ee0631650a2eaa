// Stand-in for Minecraft's NbtCompound: named values in memory (strings, ints, longs, booleans or bytes, UUIDs
// as four ints, compounds and lists).
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class class_2487 implements class_2520 {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void method_10582(String key, String value) {
        values.put(key, value);
    }

    public void method_10569(String key, int value) {
        values.put(key, value);
    }

    public void method_10556(String key, boolean value) {
        values.put(key, value);
    }

    class_2487 copy() {
        class_2487 copy = new class_2487();
        copy.values.putAll(values);
        return copy;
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

    public class_2520 method_10566(String key, class_2520 element) {
        values.put(key, element);
        return element;
    }

    public void method_10544(String key, long value) {
        values.put(key, value);
    }

    public void method_25927(String key, UUID uuid) {
        values.put(key, List.of((int) (uuid.getMostSignificantBits() >> 32), (int) uuid.getMostSignificantBits(),
                (int) (uuid.getLeastSignificantBits() >> 32), (int) uuid.getLeastSignificantBits()));
    }

    public boolean method_10545(String key) {
        return values.containsKey(key);
    }

    public Set<String> method_10541() {
        return values.keySet();
    }

    /** False when missing; a boolean read back from a file is a byte. */
    public boolean method_10577(String key) {
        Object value = values.get(key);
        return value instanceof Boolean flag ? flag : value instanceof Byte b && b != 0;
    }

    public String method_10558(String key) {
        return values.get(key) instanceof String string ? string : "";
    }

    public int method_10550(String key) {
        return values.get(key) instanceof Integer number ? number : 0;
    }

    public long method_10537(String key) {
        return values.get(key) instanceof Long number ? number : 0L;
    }

    @SuppressWarnings("unchecked")
    public UUID method_25926(String key) {
        List<Integer> ints = (List<Integer>) values.get(key);
        return new UUID((long) ints.get(0) << 32 | ints.get(1) & 0xFFFFFFFFL, (long) ints.get(2) << 32 | ints.get(3) & 0xFFFFFFFFL);
    }

    /** The compound under the key, or a new empty one. */
    public class_2487 method_10562(String key) {
        return values.get(key) instanceof class_2487 compound ? compound : new class_2487();
    }

    /** The list under the key if its elements are of that type (10 for compounds), else a new empty one. */
    public class_2499 method_10554(String key, int type) {
        return values.get(key) instanceof class_2499 list && (list.isEmpty() || list.method_10601() == type) ? list : new class_2499();
    }

    /** The values, for NbtIo to write. */
    Map<String, Object> values() {
        return values;
    }
}
