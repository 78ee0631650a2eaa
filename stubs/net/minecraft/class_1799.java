// Stand-in for Minecraft's ItemStack: an item, a count and the components set on it. Every stack holds up
// to 64 (the stand-in has no item properties).
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799(null, 0);
    private final class_1792 item;
    private int count;
    private final Map<class_9331<?>, Object> components = new LinkedHashMap<>();

    public class_1799(class_1792 item) {
        this(item, 1);
    }

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean method_7960() {
        return item == null || item == class_7923.field_41178.method_10223(class_2960.method_60656("air")) || count <= 0;
    }

    public class_1792 method_7909() {
        return method_7960() ? class_7923.field_41178.method_10223(class_2960.method_60656("air")) : item;
    }

    public int method_7947() {
        return method_7960() ? 0 : count;
    }

    public void method_7939(int count) {
        if (this != field_8037) {
            this.count = count;
        }
    }

    public void method_7934(int amount) {
        method_7939(count - amount);
    }

    public int method_7914() {
        return 64;
    }

    public class_1799 method_7972() {
        if (method_7960()) {
            return field_8037;
        }
        class_1799 copy = new class_1799(item, count);
        copy.components.putAll(components);
        return copy;
    }

    /** The custom name if one is set, else the item's name. */
    public class_2561 method_7964() {
        class_2561 custom = method_57824(class_9334.field_49631);
        return custom != null ? custom : class_2561.method_43470(method_7909().name());
    }

    @SuppressWarnings("unchecked")
    public <T> T method_57379(class_9331<? super T> type, T value) {
        return (T) components.put(type, value);
    }

    public boolean method_57826(class_9331<?> type) {
        return components.containsKey(type);
    }

    @SuppressWarnings("unchecked")
    public <T> T method_57824(class_9331<? extends T> type) {
        return (T) components.get(type);
    }

    /** Same item and same components (texts compared by what they read), as stacks that merge must be. */
    static boolean sameItemAndComponents(class_1799 a, class_1799 b) {
        if (a.method_7909() != b.method_7909() || !a.components.keySet().equals(b.components.keySet())) {
            return false;
        }
        for (Map.Entry<class_9331<?>, Object> entry : a.components.entrySet()) {
            Object other = b.components.get(entry.getKey());
            boolean same = entry.getValue() instanceof class_2561 text && other instanceof class_2561 otherText
                    ? text.getString().equals(otherText.getString()) : Objects.equals(entry.getValue(), other);
            if (!same) {
                return false;
            }
        }
        return true;
    }

    @Override
    public String toString() {
        return method_7947() + " " + method_7909();
    }

    /** On the wire: the count, then (unless empty) the item's id; components are not sent by the stand-in. */
    public static final class_9139<class_9129, class_1799> field_48349 = class_9139.method_56438((stack, buf) -> {
        class_2540.writeVarInt(buf, stack.method_7947());
        if (!stack.method_7960()) {
            class_2540.writeString(buf, class_7923.field_41178.method_10221(stack.method_7909()).toString());
        }
    }, buf -> {
        int count = class_2540.readVarInt(buf);
        return count <= 0 ? field_8037 : new class_1799(class_7923.field_41178.method_10223(class_2960.method_60654(class_2540.readString(buf))), count);
    });

    /** As NBT: {id, count}; the stand-in writes no components. An empty stack gives an empty compound. */
    public class_2520 method_57375(class_7225.class_7874 registries) {
        return method_7960() ? new class_2487() : method_57358(registries);
    }

    public class_2520 method_57358(class_7225.class_7874 registries) {
        if (method_7960()) {
            throw new IllegalStateException("Cannot encode empty ItemStack");
        }
        class_2487 nbt = new class_2487();
        nbt.method_10582("id", class_7923.field_41178.method_10221(item).toString());
        nbt.method_10569("count", count);
        return nbt;
    }

    /** The stack written by method_57375, or an empty one when there is no id. */
    public static class_1799 method_57359(class_7225.class_7874 registries, class_2487 nbt) {
        if (nbt.method_10558("id").isEmpty()) {
            return field_8037;
        }
        return new class_1799(class_7923.field_41178.method_10223(class_2960.method_60654(nbt.method_10558("id"))), nbt.method_10550("count"));
    }

    public static boolean method_31577(class_1799 a, class_1799 b) {
        return sameItemAndComponents(a, b);
    }

    public class_9326 method_57380() {
        return new class_9326(new LinkedHashMap<>(components));
    }

    public void method_59692(class_9326 changes) {
        components.putAll(changes.changes());
    }
}
