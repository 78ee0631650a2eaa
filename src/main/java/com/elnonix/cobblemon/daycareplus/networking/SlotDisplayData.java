/*
 * Describes one daycare slot for display: two parent stacks, an offspring preview, an egg count
 * with egg stacks, breeding timing and two boost counters. The helper methods work out which
 * parents are present and how far the current attempt has got. CODEC writes every field in
 * declaration order, which lets OpenDaycareScreenS2C nest one entry per session.
 */
package com.elnonix.cobblemon.daycareplus.networking;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record SlotDisplayData(
    int slotIndex,
    class_1799 parent1,
    class_1799 parent2,
    class_1799 offspringPreview,
    int eggCount,
    List<class_1799> eggItems,
    long ticksPerAttempt,
    long elapsedTicks,
    int twinBoosts,
    int shinyBoosts
) {
    public boolean hasParent1() {
        return !parent1.method_7960();
    }
    
    public boolean hasParent2() {
        return !parent2.method_7960();
    }
    
    /**
     * A slot counts as active only when both parent stacks are non-empty; one parent alone is not
     * enough.
     */
    public boolean isActive() {
        return hasParent1() && hasParent2();
    }
    
    public double getProgress() {
        if (ticksPerAttempt <= 0) return 0.0;
        // Progress is the fraction of the current attempt. With ticksPerAttempt 200 and
        // elapsedTicks 450, 450 % 200 = 50, so the result is 0.25. The guard above returns 0.0 for
        // zero or negative intervals, which avoids dividing by zero.
        return (double) (elapsedTicks % ticksPerAttempt) / ticksPerAttempt;
    }
    
    public static final class_9139<class_9129, SlotDisplayData> CODEC = new class_9139<>() {
        @Override
        public SlotDisplayData decode(class_9129 buf) {
            int slotIndex = buf.method_10816();
            class_1799 parent1 = class_1799.field_49268.decode(buf);
            class_1799 parent2 = class_1799.field_49268.decode(buf);
            class_1799 offspringPreview = class_1799.field_49268.decode(buf);
            // eggCount is a field of its own, kept apart from the list size read next, which only
            // says how many egg stacks follow.
            int eggCount = buf.method_10816();
            int numEggs = buf.method_10816();
            List<class_1799> eggItems = new ArrayList<>(numEggs);
            for (int i = 0; i < numEggs; i++) {
                eggItems.add(class_1799.field_49268.decode(buf));
            }
            // Both timing values are read as fixed-width longs, not var-ints, to match the
            // method_52974 writes in encode.
            long ticksPerAttempt = buf.readLong();
            long elapsedTicks = buf.readLong();
            int twinBoosts = buf.method_10816();
            int shinyBoosts = buf.method_10816();
            return new SlotDisplayData(slotIndex, parent1, parent2, offspringPreview, eggCount, eggItems, ticksPerAttempt, elapsedTicks, twinBoosts, shinyBoosts);
        }

        @Override
        public void encode(class_9129 buf, SlotDisplayData value) {
            // Encode order must match decode field for field, including the egg list's size
            // prefix, since nothing in the stream marks where fields begin.
            buf.method_10804(value.slotIndex());
            class_1799.field_49268.encode(buf, value.parent1());
            class_1799.field_49268.encode(buf, value.parent2());
            class_1799.field_49268.encode(buf, value.offspringPreview());
            buf.method_10804(value.eggCount());
            buf.method_10804(value.eggItems().size());
            for (class_1799 egg : value.eggItems()) {
                class_1799.field_49268.encode(buf, egg);
            }
            buf.method_52974(value.ticksPerAttempt());
            buf.method_52974(value.elapsedTicks());
            buf.method_10804(value.twinBoosts());
            buf.method_10804(value.shinyBoosts());
        }
    };
}
