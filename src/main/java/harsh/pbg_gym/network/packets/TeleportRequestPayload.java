/*
 * Carries one GymType chosen by the sender under the pbg_gym:teleport_request ID. The codec writes
 * that value and reads it back, and the payload holds nothing else.
 */
package harsh.pbg_gym.network.packets;

import harsh.pbg_gym.gym.GymType;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

// Request to teleport to a gym
public record TeleportRequestPayload(GymType gymType) implements class_8710 {

    public static final class_8710.class_9154<TeleportRequestPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("pbg_gym", "teleport_request"));

    public static final class_9139<class_2540, TeleportRequestPayload> CODEC = new class_9139<class_2540, TeleportRequestPayload>() {
        @Override
        public TeleportRequestPayload decode(class_2540 buf) {
            // Reads the value back as a GymType with method_10818, the counterpart of method_10817
            // in encode, so both ends need the same GymType definition.
            return new TeleportRequestPayload(buf.method_10818(GymType.class));
        }

        @Override
        public void encode(class_2540 buf, TeleportRequestPayload payload) {
            buf.method_10817(payload.gymType);
        }
    };

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
