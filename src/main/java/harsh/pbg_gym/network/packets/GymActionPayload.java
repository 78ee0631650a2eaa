/*
 * Bundles two strings, an action and its data, into one packet identified by pbg_gym and
 * gym_action.
 */
package harsh.pbg_gym.network.packets;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record GymActionPayload(String action, String data) implements class_8710 {
    public static final class_8710.class_9154<GymActionPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("pbg_gym", "gym_action"));
    /**
     * Encoding writes action first and then data. Decoding hands the two strings to the
     * constructor in that same order, so swapping the accessor pairs would swap the fields on
     * arrival.
     */
    public static final class_9139<class_2540, GymActionPayload> CODEC = class_9139.method_56435(
            class_9135.field_48554, GymActionPayload::action,
            class_9135.field_48554, GymActionPayload::data,
            GymActionPayload::new
    );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
