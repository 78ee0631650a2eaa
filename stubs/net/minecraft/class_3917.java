// Stand-in for Minecraft's ScreenHandlerType: makes a menu of its kind on the client; the chest-like kinds
// (which the suite opens only through sgui) are known by their number of slots.
package net.minecraft;

public class class_3917<T extends class_1703> {
    public static final class_3917<?> field_18664 = new class_3917<>(9);
    private final class_3918<T> factory;
    private final int slots;

    public class_3917(class_3918<T> factory, class_7699 requiredFeatures) {
        this.factory = factory;
        this.slots = 0;
    }

    private class_3917(int slots) {
        this.factory = null;
        this.slots = slots;
    }

    T create(int syncId, class_1661 playerInventory) {
        return factory.create(syncId, playerInventory);
    }

    public int slots() {
        return slots;
    }

    public interface class_3918<T extends class_1703> {
        T create(int syncId, class_1661 playerInventory);
    }
}
