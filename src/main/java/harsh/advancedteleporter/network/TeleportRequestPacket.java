/*
 * Pairs a destination ID with a list of command strings under the ID "c2s_teleport_request". Its
 * CODEC is composed from class_9135 parts rather than hand-written: a string codec for the ID and
 * a list codec built with ArrayList::new over the same element codec.
 */
package harsh.advancedteleporter.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record TeleportRequestPacket(String destinationId, List<String> commands) implements class_8710 {
    public static final class_8710.class_9154<TeleportRequestPacket> ID =
        new class_8710.class_9154<>(class_2960.method_60655("advancedteleporter", "c2s_teleport_request"));

    /**
     * The order of the pairs here is the wire order: destinationId is handled before commands, and
     * both decoded values are passed to the canonical constructor in that order.
     */
    public static final class_9139<class_2540, TeleportRequestPacket> CODEC = class_9139.method_56435(
        class_9135.field_48554, TeleportRequestPacket::destinationId,
        class_9135.method_56376(ArrayList::new, class_9135.field_48554), TeleportRequestPacket::commands,
        TeleportRequestPacket::new
    );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
