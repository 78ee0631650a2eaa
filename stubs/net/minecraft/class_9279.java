// Stand-in for Minecraft's NbtComponent (an item's custom data): a copy of the compound it was made from.
package net.minecraft;

public record class_9279(class_2487 nbt) {
    public static class_9279 method_57456(class_2487 nbt) {
        return new class_9279(nbt.method_10553());
    }
}
