/*
 * Pairs an item stack with a slot index for packet transfer; read must consume the stack and then
 * an int, the same order that write produces.
 */
package org.selnonix.gts.fabric.client;

import net.minecraft.class_1799;
import net.minecraft.class_9129;

public record ItemSlotData(class_1799 stack, int slot) {
    public void write(class_9129 buf) {
        class_1799.field_48349.encode(buf, stack);
        buf.method_53002(slot);
    }

    public static ItemSlotData read(class_9129 buf) {
        class_1799 stack = class_1799.field_48349.decode(buf);
        int slot = buf.readInt();
        return new ItemSlotData(stack, slot);
    }
}
