/*
 * Tells a client whether it is in the lobby, along with the arena centre coordinates. Writer and
 * reader lambdas share one order: a boolean, then X, Y and Z as doubles. Swapping two coordinates
 * in one lambda but not the other would silently exchange them, since all three have the same
 * type.
 */
package me.ralronex.deadmansarena.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record LobbyStatePayload(boolean inLobby, double arenaCenterX, double arenaCenterY, double arenaCenterZ) implements class_8710 {
    public static final class_8710.class_9154<LobbyStatePayload> PACKET_ID = new class_8710.class_9154<>(class_2960.method_60655("deadmansarena", "lobby_state"));
    public static final class_9139<class_9129, LobbyStatePayload> CODEC = class_9139.method_56438((value, buf) -> {
        buf.method_52964(value.inLobby());
        buf.method_52940(value.arenaCenterX());
        buf.method_52940(value.arenaCenterY());
        buf.method_52940(value.arenaCenterZ());
    }, buf -> new LobbyStatePayload(buf.readBoolean(), buf.readDouble(), buf.readDouble(), buf.readDouble()));

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return PACKET_ID;
    }
}
