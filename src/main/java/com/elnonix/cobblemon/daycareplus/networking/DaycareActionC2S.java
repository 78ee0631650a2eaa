package com.elnonix.cobblemon.daycareplus.networking;

import com.elnonix.cobblemon.daycareplus.DaycarePlusMain;

import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * Generic packet for daycare screen actions:
 * - SET_PARENT1: place pokemon in parent slot 1
 * - SET_PARENT2: place pokemon in parent slot 2
 * - COLLECT_EGGS: collect eggs from a session
 * - CLEAR_SLOT: remove from parent slot
 * - REFRESH: request full UI refresh
 * - COLLECT_EGG: collect a single egg
 */
public record DaycareActionC2S(ActionType action, int slotIndex, int partyIndex) implements class_8710 {
    public static final class_8710.class_9154<DaycareActionC2S> ID = new class_8710.class_9154<>(DaycarePlusMain.identifier("daycare_action"));

    public enum ActionType {
        SET_PARENT1,
        SET_PARENT2,
        COLLECT_EGGS,
        CLEAR_SLOT,
        REFRESH,
        COLLECT_EGG
    }
    
    public static final class_9139<class_9129, DaycareActionC2S> CODEC = new class_9139<>() {
        @Override
        public DaycareActionC2S decode(class_9129 buf) {
            ActionType action = ActionType.values()[buf.method_10816()];
            int slotIndex = buf.method_10816();
            int partyIndex = buf.method_10816();
            return new DaycareActionC2S(action, slotIndex, partyIndex);
        }

        @Override
        public void encode(class_9129 buf, DaycareActionC2S value) {
            buf.method_10804(value.action().ordinal());
            buf.method_10804(value.slotIndex());
            buf.method_10804(value.partyIndex());
        }
    };

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
