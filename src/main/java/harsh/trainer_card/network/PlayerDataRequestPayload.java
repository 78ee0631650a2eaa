/*
 * Asks for one player's data by name, carried as the single string component targetPlayerName
 * under the trainer_card:player_data_request ID.
 */
package harsh.trainer_card.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record PlayerDataRequestPayload(String targetPlayerName) implements class_8710 {
    public static final class_8710.class_9154<PlayerDataRequestPayload> ID =
        new class_8710.class_9154<>(class_2960.method_60655("trainer_card", "player_data_request"));

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }

    /**
     * The codec is built from one field: the getter pulls out targetPlayerName for writing, and
     * the record constructor rebuilds the payload from the value read back.
     */
    public static final class_9139<class_9129, PlayerDataRequestPayload> CODEC =
        class_9139.method_56434(
            class_9135.field_48554, PlayerDataRequestPayload::targetPlayerName,
            PlayerDataRequestPayload::new
        );
}
