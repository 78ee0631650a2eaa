/*
 * Carries three values from server to client: whether the player is in the arena, whether a wave
 * is running and the current wave number. The codec encodes the fields in declaration order and
 * rebuilds them through the record constructor in that same order.
 */
package me.ralronex.deadmansarena.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record ArenaStatePayload(boolean inArena, boolean waveActive, int currentWave) implements class_8710 {
    /**
     * Same identifier as NetworkHandler.ARENA_STATE_PACKET; registered server-to-client in
     * NetworkHandler.
     */
    public static final class_8710.class_9154<ArenaStatePayload> PACKET_ID = new class_8710.class_9154<>(class_2960.method_60655("deadmansarena", "arena_state"));
    /**
     * Each codec entry must match its component's type, and the order here fixes the wire layout.
     */
    public static final class_9139<class_9129, ArenaStatePayload> CODEC = class_9139.method_56436(
            class_9135.field_48547,       ArenaStatePayload::inArena,
            class_9135.field_48547,       ArenaStatePayload::waveActive,
            class_9135.field_48550,       ArenaStatePayload::currentWave,
            ArenaStatePayload::new
    );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return PACKET_ID;
    }
}
