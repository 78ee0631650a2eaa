// Stand-in for Minecraft's ScreenHandler: the slots of an open menu, the stack on the cursor, and (on the
// server) the copies last sent to the client, against which sendContentUpdates finds what changed.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

public abstract class class_1703 {
    private final class_3917<?> type;
    public final int field_7763;
    final List<class_1735> slots = new ArrayList<>();
    private final List<class_1799> sent = new ArrayList<>();
    private class_1799 cursor = class_1799.field_8037;
    private BiConsumer<Integer, class_1799> syncer;

    protected class_1703(class_3917<?> type, int syncId) {
        this.type = type;
        this.field_7763 = syncId;
    }

    public class_3917<?> method_17358() {
        if (type == null) {
            throw new UnsupportedOperationException("Unable to construct this menu by type");
        }
        return type;
    }

    protected class_1735 method_7621(class_1735 slot) {
        slot.field_7874 = slots.size();
        slots.add(slot);
        sent.add(class_1799.field_8037);
        return slot;
    }

    public class_1735 method_7611(int index) {
        return slots.get(index);
    }

    public abstract class_1799 method_7601(class_1657 player, int slot);

    public abstract boolean method_7597(class_1657 player);

    /** On the server, a stack left on the cursor goes back into the player's inventory. */
    public void method_7595(class_1657 player) {
        if (!player.method_37908().field_9236 && !cursor.method_7960()) {
            player.method_31548().method_7394(cursor);
        }
        cursor = class_1799.field_8037;
    }

    /**
     * A plain left (all) or right (half, or one) click that picks up, puts down, merges or swaps with the
     * stack on the cursor, as far as the slot allows; other kinds of click do nothing here.
     */
    public void method_7593(int slotIndex, int button, class_1713 actionType, class_1657 player) {
        if (actionType != class_1713.field_7790 || slotIndex < 0 || slotIndex >= slots.size()) {
            return;
        }
        class_1735 slot = slots.get(slotIndex);
        class_1799 stack = slot.method_7677();
        if (stack.method_7960()) {
            if (!cursor.method_7960() && slot.method_7680(cursor)) {
                int moved = Math.min(button == 0 ? cursor.method_7947() : 1, cursor.method_7914());
                class_1799 placed = cursor.method_7972();
                placed.method_7939(moved);
                slot.method_7673(placed);
                cursor.method_7934(moved);
            }
        } else if (slot.method_7674(player)) {
            if (cursor.method_7960()) {
                int taken = button == 0 ? stack.method_7947() : (stack.method_7947() + 1) / 2;
                cursor = stack.method_7972();
                cursor.method_7939(taken);
                stack.method_7934(taken);
                if (stack.method_7960()) {
                    slot.method_7673(class_1799.field_8037);
                }
            } else if (slot.method_7680(cursor)) {
                if (class_1799.method_31577(stack, cursor)) {
                    int moved = Math.min(button == 0 ? cursor.method_7947() : 1, stack.method_7914() - stack.method_7947());
                    stack.method_7939(stack.method_7947() + moved);
                    cursor.method_7934(moved);
                } else {
                    slot.method_7673(cursor);
                    cursor = stack;
                }
            }
        }
    }

    /** Sends the slots changed since the last call to the client that has this menu open. */
    public void method_7623() {
        for (int i = 0; i < slots.size(); i++) {
            class_1799 now = slots.get(i).method_7677();
            class_1799 last = sent.get(i);
            if (now.method_7947() != last.method_7947() || !class_1799.method_31577(now, last)) {
                sent.set(i, now.method_7972());
                if (syncer != null) {
                    syncer.accept(i, now.method_7972());
                }
            }
        }
    }

    /** Ties a server-side menu to its player's client and sends it every slot, as the game does on opening. */
    void syncTo(BiConsumer<Integer, class_1799> syncer) {
        this.syncer = syncer;
        for (int i = 0; i < slots.size(); i++) {
            sent.set(i, slots.get(i).method_7677().method_7972());
            syncer.accept(i, sent.get(i).method_7972());
        }
    }
}
