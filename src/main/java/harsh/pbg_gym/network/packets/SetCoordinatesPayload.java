/*
 * Defines a payload with no fields under the pbg_gym:set_coordinates ID: its codec writes nothing
 * and reads nothing, so the message conveys only which payload it is.
 */
package harsh.pbg_gym.network.packets;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

public record SetCoordinatesPayload() implements class_8710 {

    public static final class_8710.class_9154<SetCoordinatesPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("pbg_gym", "set_coordinates"));

    public static final class_9139<class_2540, SetCoordinatesPayload> CODEC = new class_9139<class_2540, SetCoordinatesPayload>() {
        @Override
        public SetCoordinatesPayload decode(class_2540 buf) {
            // No bytes are consumed here, so decode returns a new empty record whatever the buffer
            // holds.
            return new SetCoordinatesPayload();
        }

        @Override
        public void encode(class_2540 buf, SetCoordinatesPayload payload) {
            // no payload
        }
    };

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
