/*
 * Asks the server for a gym snapshot. handleDataRequest answers with a GymDataResponsePayload
 * whose responseType is this requestType, unchanged, so each response carries the label of the
 * request that caused it.
 */
package harsh.pbg_gym.network.packets;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record GymDataRequestPayload(String requestType) implements class_8710 {
    public static final class_8710.class_9154<GymDataRequestPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("pbg_gym", "gym_data_request"));
    public static final class_9139<class_2540, GymDataRequestPayload> CODEC = class_9139.method_56434(
            class_9135.field_48554, GymDataRequestPayload::requestType,
            GymDataRequestPayload::new
    );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
