/*
 * Carries a single gymName string, identified as pbg_gym:set_gym_name.
 */
package harsh.pbg_gym.network.packets;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record SetGymNamePayload(String gymName) implements class_8710 {

    public static final class_8710.class_9154<SetGymNamePayload> ID = new class_8710.class_9154<>(class_2960.method_60655("pbg_gym", "set_gym_name"));

    /**
     * Pairs the gymName accessor for encoding with the record constructor for decoding, both
     * through class_9135.field_48554, so the field is written and read back by the same codec.
     */
    public static final class_9139<class_2540, SetGymNamePayload> CODEC = class_9139.method_56434(
            class_9135.field_48554,
            SetGymNamePayload::gymName,
            SetGymNamePayload::new
    );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
