// Stand-in for Minecraft's ItemStack: an item held or stored.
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

    /** Empty when it holds no item, or air. */
    public boolean method_7960() {
        return item == null || item == class_1802.field_8162;
    }

    /** The item's name: its id, as the stand-in loads no languages. */
    public class_2561 method_7964() {
        return class_2561.method_43470(class_7923.field_41178.method_10221(item).toString());
    }
}
