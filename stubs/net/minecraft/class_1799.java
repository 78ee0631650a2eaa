// Stand-in for Minecraft's ItemStack: an item and a count.
package net.minecraft;

public final class class_1799 {
    private final class_1792 item;
    private final int count;

    public class_1799(class_1935 item, int count) {
        this.item = item.method_8389();
        this.count = count;
    }

    @Override
    public String toString() {
        return count + " " + item.getClass().getSimpleName();
    }
}
