/*
 * Defines an empty packet that asks the server to close the sender's gym; handleCloseGym in
 * GymPacketHandlers receives it. The codec writes no bytes and decoding returns a new instance, so
 * the packet is recognised only by its ID, built from pbg_gym and close_gym.
 */
package harsh.pbg_gym.network.packets;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

public record CloseGymPayload() implements class_8710 {
    public static final class_8710.class_9154<CloseGymPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("pbg_gym", "close_gym"));
    public static final class_9139<class_2540, CloseGymPayload> CODEC = new class_9139<class_2540, CloseGymPayload>() {
        @Override
        public CloseGymPayload decode(class_2540 buf) {
            return new CloseGymPayload();
        }

        @Override
        public void encode(class_2540 buf, CloseGymPayload payload) {
            // No data to encode for this packet.
        }
    };

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
