// Stand-in for Minecraft's ItemStack: an item, a count and the components set on it; the empty stack holds air.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799((class_1935) null, 0);
    private final class_1792 item;
    private int count;
    private final Map<class_9331<?>, Object> components = new LinkedHashMap<>();

    public class_1799(class_1935 item) {
        this(item, 1);
    }

    public class_1799(class_1935 item, int count) {
        this.item = item == null ? null : item.method_8389();
        this.count = count;
    }

    public boolean method_7960() {
        return this == field_8037 || item == null || item == class_1802.field_8162 || count <= 0;
    }

    public class_1792 method_7909() {
        return method_7960() ? class_1802.field_8162 : item;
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
        return method_7909().method_7882();
    }

    public class_1799 method_7972() {
        if (method_7960()) {
            return field_8037;
        }
        class_1799 copy = new class_1799(item, count);
        copy.components.putAll(components);
        return copy;
    }

    public boolean method_31574(class_1792 item) {
        return method_7909() == item;
    }

    public boolean method_31573(class_6862<class_1792> tag) {
        return tag.contains(class_7923.field_41178.method_10221(method_7909()));
    }

    /** The custom name if one is set, else the item's name. */
    public class_2561 method_7964() {
        class_2561 custom = method_57824(class_9334.field_49631);
        return custom != null ? custom : method_7909().method_7864(this);
    }

    /** Glint shows for enchanted stacks; the stand-in's stacks carry no enchantments. */
    public boolean method_7958() {
        return false;
    }

    public static boolean method_7984(class_1799 left, class_1799 right) {
        return left.method_31574(right.method_7909());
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
}
