// Stand-in for Minecraft's ItemStack: an item held or stored, and a count.
package net.minecraft;

public class class_1799 {
    public static final class_1799 field_8037 = new class_1799(null);
    private final class_1792 item;

    public class_1799(class_1792 item) {
        this.item = item;
    }

    public class_1792 method_7909() {
        return item;
    }

    private int count = 1;

    public class_1799(class_1935 item, int count) {
        this(item.method_8389());
        this.count = count;
    }

    @Override
    public String toString() {
        return count + " " + (item == null ? "air" : item.getClass().getSimpleName());
    }
}
