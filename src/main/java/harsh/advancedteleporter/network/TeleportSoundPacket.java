/*
 * Defines a payload with no fields under the ID "teleport_sound". The CODEC delegates to an
 * instance write that sends nothing and a static read that returns a new record, so the message is
 * the ID itself.
 */
package harsh.advancedteleporter.network;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

public record TeleportSoundPacket() implements class_8710 {
    public static final class_8710.class_9154<TeleportSoundPacket> ID =
        new class_8710.class_9154<>(class_2960.method_60655("advancedteleporter", "teleport_sound"));
    
    public static final class_9139<class_2540, TeleportSoundPacket> CODEC = class_9139.method_56438(
        (value, buf) -> value.write(buf),
        buf -> TeleportSoundPacket.read(buf)
    );
    
    /**
     * Reads nothing, matching the empty write.
     */
    public static TeleportSoundPacket read(class_2540 buf) {
        return new TeleportSoundPacket();
    }
    
    public void write(class_2540 buf) {
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
