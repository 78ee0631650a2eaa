/*
 * Defines a payload with no fields under the ID "teleport_data_request", with its CODEC typed on
 * class_9129. Encoding writes nothing and decoding yields a new instance, so the receiver acts on
 * the ID alone.
 */
package harsh.advancedteleporter.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record TeleportDataRequestPacket() implements class_8710 {
    public static final class_8710.class_9154<TeleportDataRequestPacket> ID = 
        new class_8710.class_9154<>(class_2960.method_60655("advancedteleporter", "teleport_data_request"));
    
    public static final class_9139<class_9129, TeleportDataRequestPacket> CODEC = class_9139.method_56438(
        (value, buf) -> {
            // Empty packet - just a request signal
        },
        buf -> new TeleportDataRequestPacket()
    );
    
    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
