/*
 * Carries the daycare screen state from server to client: whether to open the screen, a slot
 * limit, one SlotDisplayData per session, and the party as item stacks. CODEC writes the fields in
 * a fixed order and reads them back in that same order. Each list goes out as a var-int size
 * followed by its elements, so the reader knows how many entries to decode.
 */
package com.elnonix.cobblemon.daycareplus.networking;

import com.elnonix.cobblemon.daycareplus.DaycarePlusMain;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record OpenDaycareScreenS2C(boolean shouldOpen, int maxSlots, List<SlotDisplayData> sessions, List<class_1799> party) implements class_8710 {
    public static final class_8710.class_9154<OpenDaycareScreenS2C> ID = new class_8710.class_9154<>(DaycarePlusMain.identifier("open_daycare_screen"));
    
    public static final class_9139<class_9129, OpenDaycareScreenS2C> CODEC = new class_9139<>() {
        @Override
        public OpenDaycareScreenS2C decode(class_9129 buf) {
            boolean shouldOpen = buf.readBoolean();
            int maxSlots = buf.method_10816();
            // The session count read here sets how many SlotDisplayData entries follow and
            // presizes the list. It must equal the size encode wrote, or every later read is
            // misaligned.
            int sessionCount = buf.method_10816();
            List<SlotDisplayData> sessions = new ArrayList<>(sessionCount);
            for (int i = 0; i < sessionCount; i++) {
                sessions.add(SlotDisplayData.CODEC.decode(buf));
            }
            // The party count comes only after all sessions are consumed, because the stream is
            // strictly sequential.
            int partyCount = buf.method_10816();
            List<class_1799> party = new ArrayList<>(partyCount);
            for (int i = 0; i < partyCount; i++) {
                party.add(class_1799.field_49268.decode(buf));
            }
            return new OpenDaycareScreenS2C(shouldOpen, maxSlots, sessions, party);
        }

        @Override
        public void encode(class_9129 buf, OpenDaycareScreenS2C value) {
            // Write order must mirror decode exactly: boolean, max slots, session count and
            // sessions, then party count and stacks. Reordering any step desyncs the client's
            // read.
            buf.method_52964(value.shouldOpen());
            buf.method_10804(value.maxSlots());
            buf.method_10804(value.sessions().size());
            for (SlotDisplayData session : value.sessions()) {
                SlotDisplayData.CODEC.encode(buf, session);
            }
            buf.method_10804(value.party().size());
            for (class_1799 item : value.party()) {
                class_1799.field_49268.encode(buf, item);
            }
        }
    };

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
