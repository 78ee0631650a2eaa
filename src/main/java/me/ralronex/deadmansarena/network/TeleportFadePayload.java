/*
 * A data-less server-to-client signal under the teleport_fade id. Its codec writes nothing and
 * reads back a new instance, so only the payload id is sent.
 */
package me.ralronex.deadmansarena.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record TeleportFadePayload() implements class_8710 {
    public static final class_8710.class_9154<TeleportFadePayload> PACKET_ID = new class_8710.class_9154<>(class_2960.method_60655("deadmansarena", "teleport_fade"));
    /**
     * Empty writer and a reader that ignores the buffer, matching a record with no components.
     */
    public static final class_9139<class_9129, TeleportFadePayload> PACKET_CODEC = class_9139.method_56438((value, buf) -> {}, buf -> new TeleportFadePayload());

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return PACKET_ID;
    }
}
