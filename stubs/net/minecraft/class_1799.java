// Stand-in for Minecraft's ItemStack: an item and a count; the empty stack holds air.
package net.minecraft;

public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799((class_1935) null, 0);
    private final class_1792 item;
    private int count;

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
        this.count = count;
    }

    public void method_7934(int amount) {
        this.count -= amount;
    }

    public int method_7914() {
        return method_7909().method_7882();
    }

    public class_1799 method_7972() {
        return method_7960() ? field_8037 : new class_1799(item, count);
    }

    public boolean method_31574(class_1792 item) {
        return method_7909() == item;
    }

    public boolean method_31573(class_6862<class_1792> tag) {
        return tag.contains(class_7923.field_41178.method_10221(method_7909()));
    }

    public class_2561 method_7964() {
        return method_7909().method_7864(this);
    }

    /** Glint shows for enchanted stacks; the stand-in's stacks carry no enchantments. */
    public boolean method_7958() {
        return false;
    }

    public static boolean method_7984(class_1799 left, class_1799 right) {
        return left.method_31574(right.method_7909());
    }

    @Override
    public String toString() {
        return method_7947() + " " + method_7909();
    }

    /** On the wire: the count, then (unless empty) the item's id; the stand-in's stacks carry no components. */
    public static final class_9139<class_9129, class_1799> field_48349 = class_9139.method_56438((stack, buf) -> {
        class_2540.writeVarInt(buf, stack.method_7947());
        if (!stack.method_7960()) {
            class_2540.writeString(buf, class_7923.field_41178.method_10221(stack.method_7909()).toString());
        }
    }, buf -> {
        int count = class_2540.readVarInt(buf);
        return count <= 0 ? field_8037 : new class_1799(class_7923.field_41178.method_10223(class_2960.method_60654(class_2540.readString(buf))), count);
    });

    /** As NBT: {id, count}. An empty stack gives an empty compound. */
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

    /** Same item and components: the stand-in's stacks have none, so the same item. */
    public static boolean method_31577(class_1799 a, class_1799 b) {
        return a.method_7909() == b.method_7909();
    }

    public class_9326 method_57380() {
        return new class_9326();
    }

    public void method_59692(class_9326 changes) {
    }
}
