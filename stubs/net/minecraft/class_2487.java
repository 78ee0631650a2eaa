// Stand-in for Minecraft's NbtCompound: named values in memory (numbers, flags, strings, UUIDs, nested
// compounds and lists); reading a missing or other-typed key gives the type's empty value, as in the game.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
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

    public void method_10544(String key, long value) {
        values.put(key, value);
    }

    public void method_25927(String key, UUID value) {
        values.put(key, value);
    }

    public class_2520 method_10566(String key, class_2520 element) {
        values.put(key, element);
        return element;
    }

    public boolean method_10545(String key) {
        return values.containsKey(key);
    }

    public String method_10558(String key) {
        return values.get(key) instanceof String value ? value : "";
    }

    public int method_10550(String key) {
        return values.get(key) instanceof Integer value ? value : 0;
    }

    public boolean method_10577(String key) {
        return values.get(key) instanceof Boolean value && value;
    }

    public long method_10537(String key) {
        return values.get(key) instanceof Long value ? value : 0L;
    }

    public UUID method_25926(String key) {
        if (values.get(key) instanceof UUID value) {
            return value;
        }
        throw new IllegalArgumentException("Expected UUID-Tag to be of type 11, but found nothing");
    }

    public class_2487 method_10562(String key) {
        return values.get(key) instanceof class_2487 value ? value : new class_2487();
    }

    /** The list under the key; type 10 asks for a list of compounds. */
    public class_2499 method_10554(String key, int type) {
        if (values.get(key) instanceof class_2499 list && (type != 10 || list.stream().allMatch(e -> e instanceof class_2487))) {
            return list;
        }
        return new class_2499();
    }

    /** A plain value of any kind, as the stand-in keeps it. */
    public Object get(String key) {
        return values.get(key);
    }

    public void put(String key, Object value) {
        values.put(key, value);
    }

    public java.util.Set<String> method_10541() {
        return values.keySet();
    }

    public class_2487 method_10553() {
        class_2487 copy = new class_2487();
        values.forEach((key, value) -> copy.values.put(key, value instanceof class_2520 element ? element.method_10707() : value));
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
