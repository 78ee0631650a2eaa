/*
 * Holds one GymType naming the target gym under the pbg_gym:toggle_heart ID. No on or off flag is
 * sent, only which gym is meant.
 */
package harsh.pbg_gym.network.packets;

import harsh.pbg_gym.gym.GymType;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/**
 * Payload for toggling the heart of a gym
 */
public record ToggleHeartPayload(GymType gymType) implements class_8710 {

    public static final class_8710.class_9154<ToggleHeartPayload> ID = new class_8710.class_9154<>(
            class_2960.method_60655("pbg_gym", "toggle_heart")
    );

    public static final class_9139<class_2540, ToggleHeartPayload> CODEC = new class_9139<class_2540, ToggleHeartPayload>() {
        @Override
        public ToggleHeartPayload decode(class_2540 buf) {
            // Mirrors encode: the single GymType written by method_10817 is read back with
            // method_10818 and wrapped in a new record.
            GymType gymType = buf.method_10818(GymType.class);
            return new ToggleHeartPayload(gymType);
        }

        @Override
        public void encode(class_2540 buf, ToggleHeartPayload payload) {
            // Nothing else is written, so the payload's size depends only on how the GymType is
            // encoded.
            buf.method_10817(payload.gymType);
        }
    };

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
