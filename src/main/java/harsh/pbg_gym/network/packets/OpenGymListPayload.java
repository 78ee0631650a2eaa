/*
 * Defines an empty packet identified by pbg_gym and open_gym_list. Its codec writes no bytes and
 * decodes to a new instance, so the ID alone tells the receiver what is meant, and any two
 * instances are equal since the record has no components.
 */
package harsh.pbg_gym.network.packets;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

public record OpenGymListPayload() implements class_8710 {
    public static final class_8710.class_9154<OpenGymListPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("pbg_gym", "open_gym_list"));
    public static final class_9139<class_2540, OpenGymListPayload> CODEC = new class_9139<class_2540, OpenGymListPayload>() {
        @Override
        public OpenGymListPayload decode(class_2540 buf) {
            return new OpenGymListPayload();
        }

        @Override
        public void encode(class_2540 buf, OpenGymListPayload payload) {
            // No data to encode
        }
    };

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
