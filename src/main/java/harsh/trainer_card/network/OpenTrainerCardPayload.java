/*
 * Defines the server-to-client payload that carries one player name under the id
 * trainer_card:open_trainer_card. Its codec writes and reads that name as the only field, and the
 * overridden id method returns ID.
 */
package harsh.trainer_card.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record OpenTrainerCardPayload(String targetPlayerName) implements class_8710 {
    public static final class_8710.class_9154<OpenTrainerCardPayload> ID = 
        new class_8710.class_9154<>(class_2960.method_60655("trainer_card", "open_trainer_card"));
    
    public static final class_9139<class_9129, OpenTrainerCardPayload> CODEC = 
        class_9139.method_56434(class_9135.field_48554, OpenTrainerCardPayload::targetPlayerName, OpenTrainerCardPayload::new);
    
    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
