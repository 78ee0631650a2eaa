// Stand-in for Minecraft's ScreenHandlerType: the kinds of container screen, by their number of slots.
package net.minecraft;

public final class class_3917<T> {
    public static final class_3917<?> field_18664 = new class_3917<>(9);
    private final int slots;

    private class_3917(int slots) {
        this.slots = slots;
    }

    public int slots() {
        return slots;
    }
}
