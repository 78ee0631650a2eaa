/*
 * Server-to-client message carrying a text, the time left, a countdown flag and a countdown id.
 * Its codec is built from hand-written write and read lambdas, so the writes must stay in the same
 * order as the reads: string, int, boolean, int.
 */
package me.ralronex.deadmansarena.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record CountdownPayload(String message, int timeLeft, boolean isCountdown, int countdownId) implements class_8710 {
    public static final class_8710.class_9154<CountdownPayload> PACKET_ID = new class_8710.class_9154<>(class_2960.method_60655("deadmansarena", "countdown"));
    public static final class_9139<class_9129, CountdownPayload> PACKET_CODEC = class_9139.method_56438(
        (value, buf) -> {
            // Write order defines the wire format; the reader below mirrors it field for field.
            buf.method_10814(value.message());
            buf.method_53002(value.timeLeft());
            buf.method_52964(value.isCountdown());
            buf.method_53002(value.countdownId());
        },
        buf -> new CountdownPayload(
            buf.method_19772(),
            buf.readInt(),
            buf.readBoolean(),
            buf.readInt()
        )
    );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return PACKET_ID;
    }
}
