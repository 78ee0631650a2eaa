/*
 * Defines a payload with no fields under the ID "s2c_open_ui" in the "advancedteleporter"
 * namespace. Its CODEC pairs a write that sends nothing with a read that returns a new instance,
 * so receiving the ID is the whole message.
 */
package harsh.advancedteleporter.network;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

public record OpenTeleportUIPacket() implements class_8710 {
    public static final class_8710.class_9154<OpenTeleportUIPacket> ID =
        new class_8710.class_9154<>(class_2960.method_60655("advancedteleporter", "s2c_open_ui"));

    /**
     * Writes no bytes, so read must consume none; any field added here needs a matching read in
     * the same order.
     */
    public static void write(OpenTeleportUIPacket data, class_2540 buf) {
    }

    public static OpenTeleportUIPacket read(class_2540 buf) {
        return new OpenTeleportUIPacket();
    }

    public static final class_9139<class_2540, OpenTeleportUIPacket> CODEC = class_9139.method_56438(
       (value, buf) -> OpenTeleportUIPacket.write(value, buf),
       buf -> OpenTeleportUIPacket.read(buf)
    );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
