/*
 * Carries a single imageUrl string, identified as pbg_gym:set_gym_image.
 */
package harsh.pbg_gym.network.packets;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record SetGymImagePayload(String imageUrl) implements class_8710 {

    public static final class_8710.class_9154<SetGymImagePayload> ID = new class_8710.class_9154<>(class_2960.method_60655("pbg_gym", "set_gym_image"));

    /**
     * Built from one component: encode takes imageUrl from the record and writes it with
     * class_9135.field_48554, and decode passes the value read by that same codec to the record
     * constructor, so both directions use one layout.
     */
    public static final class_9139<class_2540, SetGymImagePayload> CODEC = class_9139.method_56434(
            class_9135.field_48554,
            SetGymImagePayload::imageUrl,
            SetGymImagePayload::new
    );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
