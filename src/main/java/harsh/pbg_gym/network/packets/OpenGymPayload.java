/*
 * Defines an empty packet, identified by pbg_gym and open_gym, that asks the server to open the
 * sender's gym through handleOpenGym. Encoding writes nothing and decoding builds a new instance,
 * so only the ID tells it apart from other packets.
 */
package harsh.pbg_gym.network.packets;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

public record OpenGymPayload() implements class_8710 {
    public static final class_8710.class_9154<OpenGymPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("pbg_gym", "open_gym"));
    public static final class_9139<class_2540, OpenGymPayload> CODEC = new class_9139<class_2540, OpenGymPayload>() {
        @Override
        public OpenGymPayload decode(class_2540 buf) {
            return new OpenGymPayload();
        }

        @Override
        public void encode(class_2540 buf, OpenGymPayload payload) {
            // No data to encode
        }
    };

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
